/*
 * Closes the language settings screen when its back control is clicked, by finishing that
 * activity; no language choice is saved here.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * 返回事件
 */
class SettingLanguageBackClickListener implements View.OnClickListener {
	final SettingLanguageActivity settingLanguageActivity;

	SettingLanguageBackClickListener(SettingLanguageActivity settingLanguageActivity) {
		this.settingLanguageActivity = settingLanguageActivity;
	}

	@Override
	public void onClick(View v) {
		this.settingLanguageActivity.finish();
	}
}
