/*
 * Closes the settings screen on back. When the stored running flag reads exactly "false", it first
 * starts MainActivity, so the user lands on the main screen instead of leaving the app.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.view.View;

import com.obsavel.videoeditor.tool.PrefsHelper;

/**
 * 动作返回事件监听
 */
class SettingBackClickListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingBackClickListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		String appRunningFlag = PrefsHelper.getAppRunningFlag(settingActivity.context);
		if(appRunningFlag.equals("false")){
			Intent intent = new Intent();
			intent.setClass(settingActivity.context, MainActivity.class);
			settingActivity.startActivity(intent);
		}
		settingActivity.finish();
	}
}
