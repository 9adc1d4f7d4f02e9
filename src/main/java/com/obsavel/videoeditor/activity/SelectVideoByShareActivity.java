package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.DisplayMode;
import com.obsavel.videoeditor.adapter.MyStudioAdapter;
import com.obsavel.videoeditor.fx.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Lets another app pick one of the videos made here: lists the output folder's videos newest
 * first with their sizes; a tap (MyStudioAdapter in ClientShare mode) returns the file's Uri.
 */
public class SelectVideoByShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_video_by_share_activity);
        findViewById(R.id.bt_back).setOnClickListener(new SelectVideoByShareCloseClickListener(this));
        List<HashMap<String, String>> fileList = new ArrayList<HashMap<String, String>>();
        File dir = new File(PathUtils.getSaveDirectory(1));
        if (dir.exists()) {
            scanDirectory(fileList, dir);
        }
        Collections.sort(fileList, new FileModifiedTimeComparator(this));
        ListView listView = (ListView) findViewById(R.id.lv_video);
        listView.setAdapter(new MyStudioAdapter(this, fileList, DisplayMode.ClientShare));
    }

    void scanDirectory(List list, File dir) {
        dir.listFiles(new SelectVideoFileFilter(this, list));
    }

    String formatFileSize(long size) {
        return Tools.formatSize(this, size);
    }
}
