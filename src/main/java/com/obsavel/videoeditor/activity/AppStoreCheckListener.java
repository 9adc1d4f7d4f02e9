/*
 * Logs an analytics event when the app-store toggle on the main screen is switched on; switching
 * it off records nothing.
 */
package com.obsavel.videoeditor.activity;

import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

class AppStoreCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final MainActivity activity;

	AppStoreCheckListener(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void onCheckedChanged(
			CompoundButton paramCompoundButton, boolean paramBoolean)
	{
		if (paramBoolean)
			MobclickAgent.onEvent(this.activity, "MAINACTIVITY_CLICK_APPSTORE");
	}
}
