/*
 * Shows one page of the feature guide as an image chosen by page index and device language.
 * newInstance stores the page in the fragment arguments, and onAttach reads it back, using 0 when
 * there are no arguments. onCreateView then picks the image set and shows the start button only on
 * the last page. That button's listener finishes the activity.
 */
package com.obsavel.videoeditor.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.util2.DeviceUtil;

public class FuncGuideFragment extends Fragment {

    private final String tag = "FuncGuideFragment";
    private int page;
    /**
     * Both arrays must keep the same length and page order, since one page index selects from
     * either of them.
     */
    private int[] guideImagesZh = {
            R.drawable.func_guide_0_zh, R.drawable.func_guide_1_zh,
            R.drawable.func_guide_2_zh, R.drawable.func_guide_3_zh };
    private int[] guideImages = { R.drawable.func_guide_0,
            R.drawable.func_guide_1, R.drawable.func_guide_2,
            R.drawable.func_guide_3};

    public static FuncGuideFragment newInstance(int page) {
        FuncGuideFragment fragment = new FuncGuideFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FuncGuideFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(tag, "onAttach");
        if (getArguments() != null) {
            page = getArguments().getInt("page");
        } else {
            page = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(tag, "onCreateView");
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View rootView = inflater.inflate(R.layout.fragment_func_guide, null);

        ImageView funcGuide = (ImageView) rootView.findViewById(R.id.func_image);
        Button startBtn = (Button) rootView.findViewById(R.id.func_guide_start);
        startBtn.setOnClickListener(new FuncGuideStartListener(this));
        int[] guideArray;
        String language = DeviceUtil.getLanguageCountry(getActivity());
        // Only the exact "zh-CN" language-country string selects the Chinese image set. Any other
        // value, including other Chinese variants, falls back to the default images.
        if("zh-CN".equals(language)) {
        	guideArray = guideImagesZh;
        } else {
        	guideArray = guideImages;
        }

        // With four images, page 3 is the last page and the only one that shows the start button.
        if(page == guideArray.length - 1){
            startBtn.setVisibility(View.VISIBLE);
        }else{
            startBtn.setVisibility(View.GONE);
        }

		// page must lie between 0 and 3 for this lookup to succeed.
		funcGuide.setBackgroundResource(guideArray[page]);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
