/*
 * Applies list changes to whichever of the three export tabs is shown, choosing its list by
 * matching the title text against menuItems. Message 0 refreshes the adapter, 1 rewrites an
 * entry's name and path, and 2 removes an entry. Both edits hand the file to MediaScanNotifier and
 * set MainActivity.isFirstRun. The title text is the only record of the current tab, so it must be
 * set by ExportTabClickListener before these messages arrive.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.file.MediaScanNotifier;
import com.obsavel.videoeditor.tool.EdLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

class ExportHandler extends Handler {
    final ExportActivity activity;

    ExportHandler(ExportActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // the list of the tab currently shown
        List<HashMap<String, String>> currentList;
        // The first menu title selects draftItems, the second otherItems, and any other title
        // exportItems.
        if (activity.titleText.getText().toString().equals(activity.menuItems[0])) {
            currentList = activity.draftItems;
        } else if (activity.titleText.getText().toString().equals(activity.menuItems[1])) {
            currentList = activity.otherItems;
        } else {
            currentList = activity.exportItems;
        }
        switch (msg.what) {
            case 0:
                // An empty list skips the refresh, so the adapter keeps what it showed before.
                if (currentList.size() > 0) {
                    EdLog.logInfo("UNIPLAYER", "receive update listview msg");
                    activity.listAdapter.setList(currentList);
                }
                break;
            case 1:
                // msg.obj must be a map with "index", "name" and "path" keys; a non-numeric index
                // throws NumberFormatException.
                HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                int index = Integer.parseInt(map.get("index"));
                // Indexes past the end are ignored; for example, index 3 with three items (last
                // valid index 2) changes nothing.
                if (index <= currentList.size() - 1) {
                    HashMap<String, String> editMap = currentList.get(index);
                    editMap.put("name", map.get("name"));
                    editMap.put("path", map.get("path"));
                    EdLog.logInfo("cxs", "path=" + map.get("path"));
                    activity.listAdapter.setList(currentList);
                    new MediaScanNotifier(activity.context, new File(map.get("path")));
                    MainActivity.isFirstRun = true;
                }
                break;
            case 2:
                // msg.obj must be an Integer here; a null value throws NullPointerException when
                // unboxed.
                int delIndex = (Integer) msg.obj;
                if (delIndex <= currentList.size() - 1) {
                    HashMap<String, String> delMap = currentList.get(delIndex);
                    // The path is read before removal, because the entry is gone from the list
                    // afterwards and the scan notifier still needs it.
                    String delStrPath = delMap.get("path");
                    currentList.remove(delIndex);
                    activity.listAdapter.setList(currentList);
                    new MediaScanNotifier(activity.context, new File(delStrPath));
                    MainActivity.isFirstRun = true;
                    if (activity.draftItems.size() == 0) {
                        activity.infoText.setVisibility(View.VISIBLE);
                        activity.infoText.setText(activity.getResources().getString(R.string.outputpath_info1));
                    } else {
                        activity.infoText.setVisibility(View.GONE);
                    }
                    // Once the shown list is empty, the info text reappears with the message
                    // chosen by tab title; a non-empty list hides it again.
                    if (currentList.size() == 0) {
                        activity.infoText.setVisibility(View.VISIBLE);
                        if (activity.titleText.getText().toString().equals(activity.menuItems[0])) {
                            activity.infoText.setText(activity.getResources().getString(R.string.outputpath_info1));
                        } else if (activity.titleText.getText().toString().equals(activity.menuItems[1])) {
                            activity.infoText.setText(activity.getResources().getString(R.string.outputpath_info2));
                        } else {
                            activity.infoText.setText(activity.getResources().getString(R.string.outputpath_info3));
                        }
                    } else {
                        activity.infoText.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
