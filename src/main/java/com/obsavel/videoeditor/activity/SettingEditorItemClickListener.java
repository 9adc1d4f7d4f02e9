/*
 * Makes the tapped export option the only checked one, refreshes the list and saves the chosen
 * index under the "export_type" preference.
 */
package com.obsavel.videoeditor.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.obsavel.videoeditor.VideoEditorApplication;

import java.util.HashMap;

/**
 * 改变默认选项，且持久到SharedPreferences
 */
class SettingEditorItemClickListener implements AdapterView.OnItemClickListener {
	final SettingEditorActivity settingEditorActivity;

	SettingEditorItemClickListener(SettingEditorActivity settingEditorActivity) {
		this.settingEditorActivity = settingEditorActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index,
			long arg3) {
		// Loops over the activity's item count but reads rows through the adapter, so both lists
		// must be the same length; every row other than the tapped one is unchecked.
		for (int ii = 0; ii < this.settingEditorActivity.items.size(); ii++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> item = (HashMap<String, String>) this.settingEditorActivity.adapter
					.getItemMap(ii);
			if (index == ii) {
				item.put("check", "true");
				this.settingEditorActivity.selectedIndex = index;
			} else {
				item.put("check", "false");
			}
		}
		this.settingEditorActivity.adapter.notifyDataSetChanged();
		// 存储默认选项到SharedPreferences
		SharedPreferences sp = VideoEditorApplication.getPrefs();
		// commit writes synchronously; if the tap index matched no row, the previously selected
		// index is written again.
		sp.edit().putInt("export_type", this.settingEditorActivity.selectedIndex)
				.commit();
	}
}
