/*
 * Applies a tap on an output path row. It marks the tapped row checked and every other row
 * unchecked, then stores its index in the activity. It persists that index as "output_path_type"
 * and asks the application to refresh its output path.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obsavel.videoeditor.VideoEditorApplication;

import java.util.HashMap;

class SettingPathItemClickListener implements AdapterView.OnItemClickListener{
	
	final SettingPathActivity activity;
	
	SettingPathItemClickListener(SettingPathActivity settingpathactivity) {
		activity = settingpathactivity;
	}

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The loop returns as soon as it reaches a tapped row that is not pressable. In that case
        // no redraw happens and nothing is saved, but rows before it have already been set to
        // "false".
        for(int j = 0; j < activity.items.size(); j++) {
            HashMap<String, String> hashmap = (HashMap<String, String>) activity.adapter.getItemMap(j);
            if(i == j) {
                if(hashmap.get("ispress").equals("false"))
                    return;
                hashmap.put("check", "true");
                activity.selectedIndex = i;
            } else {
                hashmap.put("check", "false");
            }
        }

        activity.adapter.notifyDataSetChanged();
        // commit writes the preference synchronously, before refreshOutputPath runs on the next
        // line.
        VideoEditorApplication.getSharedPrefs().edit().putInt("output_path_type", activity.selectedIndex).commit();
        VideoEditorApplication.getInstance().refreshOutputPath();
    }
}
