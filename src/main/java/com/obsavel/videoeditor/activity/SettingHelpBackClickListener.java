/*
 * Leaves the help screen when its back control is clicked, by finishing the help activity; no
 * other state is touched.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * 帮助界面关闭事件
 */
class SettingHelpBackClickListener implements View.OnClickListener {
	final SettingHelpActivity settingHelpActivity;

	SettingHelpBackClickListener(SettingHelpActivity settingHelpActivity) {
		this.settingHelpActivity = settingHelpActivity;
	}

	@Override
	public void onClick(View v) {
		this.settingHelpActivity.finish();
	}
}
