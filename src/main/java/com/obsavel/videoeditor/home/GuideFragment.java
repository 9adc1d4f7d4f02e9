/*
 * Builds one page of the introductory guide from a page index passed in the arguments. Page 0
 * shows the welcome layout. Page 1 lists feature names through GuidePageAdapter. Pages 2 to 5 fill
 * a list through GuideAdapter, with an optional heading. Any other page leaves that list without
 * an adapter. onAttach restores the index before onCreateView uses it, and defaults to 0 when
 * there are no arguments.
 */
package com.obsavel.videoeditor.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.GuideAdapter;
import com.obsavel.videoeditor.adapter.GuidePageAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends Fragment {

	private int page;

	/**
	 * The page travels in the argument bundle, so it is still available when the framework
	 * recreates the fragment through the empty constructor.
	 */
	public static GuideFragment newInstance(int page) {
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public GuideFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (getArguments() != null) {
			page = getArguments().getInt("page");
		} else {
			page = 0;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All views are looked up up front, even though each page makes only some of them visible.
		View rootView = inflater.inflate(R.layout.fragment_guide,null);

		LinearLayout ln_guide_welcome = (LinearLayout) rootView
				.findViewById(R.id.ln_guide_welcome);
		LinearLayout ln_guide_page_1 = (LinearLayout) rootView
				.findViewById(R.id.ln_guide_page_1);
		TextView guide_title = (TextView) rootView
				.findViewById(R.id.guide_title);
		ListView listViewPage1 = (ListView) rootView
				.findViewById(R.id.guide_list_page_1);
		ListView listView = (ListView) rootView.findViewById(R.id.guide_list);

		if (page == 0) {
			ln_guide_welcome.setVisibility(View.VISIBLE);
			ln_guide_page_1.setVisibility(View.GONE);
		} else if (page == 1) {
			ln_guide_welcome.setVisibility(View.GONE);
			ln_guide_page_1.setVisibility(View.VISIBLE);

			// The order these strings are added is the order of the rows on page 1.
			ArrayList<String> pageList = new ArrayList<String>();
			pageList.add(getString(R.string.guide_theme));
			pageList.add(getString(R.string.guide_duration));
			pageList.add(getString(R.string.guide_subtitle));
			pageList.add(getString(R.string.guide_sticker));
			pageList.add(getString(R.string.guide_bgm));
			pageList.add(getString(R.string.guide_transitions));
			pageList.add(getString(R.string.guide_effects));
			pageList.add(getString(R.string.guide_dub));
			pageList.add(getString(R.string.guide_rotate));

			listViewPage1.setAdapter(new GuidePageAdapter(getActivity(),
					pageList));

		} else {
			ln_guide_welcome.setVisibility(View.GONE);
			ln_guide_page_1.setVisibility(View.GONE);
			// Each GuideAdapter call gets four parallel int arrays, each sized to the image count.
			// Rows with no string id hold 0, either from new int[n] or from literal zeros.
			switch (page) {
			// Pages 2 and 3 hide the heading. They put their two title ids in the fourth array and
			// leave the second and third arrays all zero.
			case 2:
				guide_title.setVisibility(View.GONE);
				listView.setAdapter(new GuideAdapter(getActivity(), new int[] {
						R.drawable.guide_1_1, R.drawable.guide_1_2 },
						new int[2], new int[2], new int[] {
						R.string.guide_1_1_title, R.string.guide_1_2_title }));
				break;
			case 3:
				guide_title.setVisibility(View.GONE);
				listView.setAdapter(new GuideAdapter(getActivity(), new int[] {
						R.drawable.guide_2_1, R.drawable.guide_2_2 },
						new int[2], new int[2], new int[] {
						R.string.guide_2_1_title, R.string.guide_2_2_title }));
				break;
			case 4:
				// Pages 4 and 5 show a heading and spread their string ids over the second and
				// third arrays, leaving the fourth all zero. On page 4 the first two rows get ids
				// in the second array and the last two in the third.
				guide_title.setVisibility(View.VISIBLE);
				guide_title.setText(R.string.guide_title_3);
				listView.setAdapter(new GuideAdapter(getActivity(), new int[] {
						R.drawable.guide_3_1, R.drawable.guide_3_2,
						R.drawable.guide_3_3, R.drawable.guide_3_4 },
						new int[] { R.string.guide_3_1_title,
								R.string.guide_3_2_title, 0, 0 },
						new int[] { 0, 0,
								R.string.guide_3_3_subtitle,R.string.guide_3_4_subtitle},
						new int[4] ));
				break;
			case 5:
				guide_title.setVisibility(View.VISIBLE);
				guide_title.setText(R.string.guide_title_4);
				listView.setAdapter(new GuideAdapter(getActivity(), new int[] {
						R.drawable.guide_4_1, R.drawable.guide_4_2,
						R.drawable.guide_4_3, R.drawable.guide_4_4 },
						new int[] { R.string.guide_4_1_title,
							R.string.guide_4_2_title,
							R.string.guide_4_3_title, 0 },
							new int[] { 0, 0, 0, R.string.guide_4_4_subtitle},
							new int[4] ));
				break;

			// Any page above 5, or any negative page, ends here with no adapter on the list.
			default:
				listView.setAdapter(null);
				break;
			}
		}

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
