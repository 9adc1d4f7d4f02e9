package com.obsavel.videoeditor.activity;

import android.widget.CompoundButton;

import com.umeng.a.g_2;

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
			g_2.a(this.activity, "MAINACTIVITY_CLICK_APPSTORE");
	}
}
