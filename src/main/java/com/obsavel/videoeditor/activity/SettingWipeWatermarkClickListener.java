/*
 * Starts the in-app purchase of the watermark removal item on click, creating a fresh
 * WipeWatermarkHandler each time to receive the purchase results for this listener's activity.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.billing.IabManager;

/**
 * 去水印绑定事件
 */
class SettingWipeWatermarkClickListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingWipeWatermarkClickListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		WipeWatermarkHandler handler = new WipeWatermarkHandler(this);
			IabManager.getInstance().launchPurchase(
					settingActivity,
					handler,
					"android.xvideostdio.billing.wipeoffwatermark");
	}
}
