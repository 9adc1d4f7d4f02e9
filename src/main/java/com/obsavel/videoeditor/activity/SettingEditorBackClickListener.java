/*
 * Closes the editor settings screen when its back control is clicked, by finishing the owning
 * activity and nothing else.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * 设置关闭事件
 */
class SettingEditorBackClickListener implements View.OnClickListener {
	final SettingEditorActivity settingEditorActivity;

	SettingEditorBackClickListener(SettingEditorActivity settingEditorActivity) {
		this.settingEditorActivity = settingEditorActivity;
	}

	@Override
	public void onClick(View v) {
		settingEditorActivity.finish();
	}
}
