/*
 * Shows the app's channel value in a toast each time the row is tapped. The value is read from the
 * app's meta-data through FileUtil, with a second string passed as the last argument.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.FileUtil;

/**
 * 设置渠道事件
 */
class SettingChannelClickListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingChannelClickListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View arg0) {
		String Channel = FileUtil.getMetaDataValue(
				settingActivity.context, "UMENG_CHANNEL",
				"GOOGLEPLAY");
		EdToast.showToast(Channel, -1, 0);
	}
}
