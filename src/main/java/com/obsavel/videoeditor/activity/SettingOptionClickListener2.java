/*
 * Opens the pro dialog on click, passing the activity's proState as it stands at the moment of the
 * click.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * 升级PRO
 */
class SettingOptionClickListener2 implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingOptionClickListener2(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View arg0) {
		settingActivity.showProDialog(settingActivity.proState);

	}
}
