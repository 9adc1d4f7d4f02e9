/*
 * Sends the language-change broadcast on click, but only while the shared settingType is 3, the
 * value the menu listener sets for the language row.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.view.View;

/**
 * 设置语言事件监听
 */
class SettingLanguageClickListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingLanguageClickListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {

		switch (SettingActivity.settingType) {
		case 3:
			settingActivity.sendBroadcast(new Intent("SETTING_LANGUAGE_BROADER"));
			break;
		}

	}
}
