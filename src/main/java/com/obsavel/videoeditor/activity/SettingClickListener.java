package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.a.g_2;

class SettingClickListener implements View.OnClickListener {
	final MainActivity activity;

	SettingClickListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	public void onClick(View paramView) {
		g_2
				.a(this.activity.context, "MAINACTIVITY_CLICK_SETTING");
		Intent localIntent = new Intent(this.activity, SettingActivity.class);
		this.activity.startActivity(localIntent);
	}
}
