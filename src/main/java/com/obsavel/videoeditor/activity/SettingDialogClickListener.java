/*
 * Opens a new about dialog on every click, styled with the fade dialog style and bound to the
 * settings activity's context; nothing is kept between clicks.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

/**
 * 活动弹出对话框
 */
class SettingDialogClickListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingDialogClickListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {

			AboutDialog aboutDialog = new AboutDialog(
					settingActivity.context,
					R.style.fade_dialog_style);
			aboutDialog.show();

	}
}
