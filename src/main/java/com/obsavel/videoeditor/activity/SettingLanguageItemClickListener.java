/*
 * Applies a new language choice from the list. When the tapped row is not already checked, it
 * checks only that row, saves the index and a changed flag, closes the screen and broadcasts the
 * change.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obsavel.videoeditor.tool.ConfigHelper;

import java.util.HashMap;

/**
 * 设置RadioButton默认选中项继承OnItemClickListener
 */
class SettingLanguageItemClickListener implements AdapterView.OnItemClickListener {
	final SettingLanguageActivity settingLanguageActivity;

	SettingLanguageItemClickListener(
			SettingLanguageActivity settingLanguageActivity) {
		this.settingLanguageActivity = settingLanguageActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String str = this.settingLanguageActivity.adapter.getItemMap(position).get("check");
		// Tapping the row that is already checked (compared ignoring case) does nothing, so there
		// is no broadcast and no finish.
		if (!str.equalsIgnoreCase("true")) {
			for (int ii = 0; ii < this.settingLanguageActivity.items.size(); ii++) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) this.settingLanguageActivity.adapter
						.getItemMap(ii);
				if (position == ii) {
					item.put("check", "true");
				} else {
					item.put("check", "false");
				}
			}

			this.settingLanguageActivity.adapter.notifyDataSetChanged();
			ConfigHelper.setLanguageIndex(this.settingLanguageActivity.context,
					position);
			ConfigHelper.setLanguageChanged(this.settingLanguageActivity.context,
					true);
			// Position 0 skips recording a default language; any other position records it.
			if (position != 0) {
				this.settingLanguageActivity.recordDefaultLanguage();
			}
			((Activity) this.settingLanguageActivity.context).finish();
			// The broadcast is sent after finish is requested; it still goes out because finish
			// only schedules the close.
			this.settingLanguageActivity.sendBroadcast(new Intent(
					"SETTING_LANGUAGE_BROADER"));
		}
	}
}
