/*
 * Closes the editor settings screen on a close click; it does exactly what the back listener does,
 * finishing the owning activity.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * 关闭事件
 */
class SettingEditorCloseClickListener implements View.OnClickListener {
	final SettingEditorActivity settingEditorActivity;

	SettingEditorCloseClickListener(SettingEditorActivity settingEditorActivity) {
		this.settingEditorActivity = settingEditorActivity;
	}

	@Override
	public void onClick(View v) {
		settingEditorActivity.finish();
	}
}
