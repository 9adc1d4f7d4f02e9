package com.obsavel.videoeditor.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.DisplayMode;
import com.obsavel.videoeditor.adapter.MyStudioAdapter;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.MenuDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * "My videos" tab of MyStudioActivity: the exported videos of the output folder, newest first.
 * Play, share and delete come from MyStudioAdapter; a delete made on the share screen comes back
 * through onActivityResult.
 */
public class ExportFragment extends Fragment {

    Activity activity;
    String[] menuMessages;
    TextView titleView;
    TextView infoView;
    ImageView shaderView;
    MenuDialog menuDialog;
    List<HashMap<String, String>> outputItems = new ArrayList<HashMap<String, String>>();
    List<HashMap<String, String>> secondaryItems = new ArrayList<HashMap<String, String>>();
    List<HashMap<String, String>> pathItems = new ArrayList<HashMap<String, String>>();
    private MyStudioAdapter adapter;
    private Handler updateHandler = new ListUpdateHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_export, null);
        titleView = (TextView) view.findViewById(R.id.tx_export_title);
        infoView = (TextView) view.findViewById(R.id.tx_export_info);
        infoView.setOnClickListener(new EmptyClickListener(this));
        shaderView = (ImageView) view.findViewById(R.id.iv_shader);
        menuMessages = getResources().getStringArray(R.array.output_menu_message);
        titleView.setText(menuMessages[0]);
        menuDialog = new MenuDialog(activity);
        menuDialog.setItems(menuMessages);
        menuDialog.setVisibilityCallback(new ProgressVisibilityListener(this));
        menuDialog.setOnTabClickListener(new TabSelectListener(this));
        view.findViewById(R.id.fm_export_title).setOnClickListener(new ToggleClickListener(this));

        outputItems.clear();
        File dir = new File(PathUtils.getSaveDirectory(1));
        if (dir.exists()) {
            scanFiles(outputItems, dir);
        }
        Collections.sort(outputItems, new LastModifiedComparator(this));
        ListView listView = (ListView) view.findViewById(R.id.export_listview);
        adapter = new MyStudioAdapter(activity, outputItems, this, DisplayMode.Normal);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NoopItemClickListener(this));
        if (outputItems.size() == 0) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(getResources().getString(R.string.outputpath_info1));
        } else {
            infoView.setVisibility(View.GONE);
        }
        return view;
    }

    final void scanFiles(List files, File dir) {
        dir.listFiles(new VideoFileFilter(this, files));
    }

    final String formatSize(long size) {
        return android.text.format.Formatter.formatFileSize(activity, size);
    }

    /**
     * Opens the share screen; a delete there returns RESULT_OK with the row position.
     */
    public void launchIntent(Intent intent) {
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            if (position >= 0) {
                updateHandler.handleMessage(Message.obtain(updateHandler, 2, Integer.valueOf(position)));
                adapter.notifyDataSetChanged();
            }
        }
    }
}
