/*
 * Logs the settings click as an analytics event and opens the settings screen.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SettingClickListener implements View.OnClickListener {
	final MainActivity activity;

	SettingClickListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	public void onClick(View paramView) {
		MobclickAgent
				.onEvent(this.activity.context, "MAINACTIVITY_CLICK_SETTING");
		Intent localIntent = new Intent(this.activity, SettingActivity.class);
		this.activity.startActivity(localIntent);
	}
}
