/*
 * Loads the bundled help page into the help web view when the runnable is run.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.VideoEditorApplication;

/**
 * 加载HTML
 */
class SettingHelpLoadRunnable implements Runnable {
	final SettingHelpActivity settingHelpActivity;

	SettingHelpLoadRunnable(SettingHelpActivity settingHelpActivity) {
		this.settingHelpActivity = settingHelpActivity;
	}

	@Override
	public void run() {
		// Only the exact code "zh-CN" gets the Chinese page; every other language code, other
		// Chinese variants included, gets the English page.
		if (VideoEditorApplication.languageCode.equals("zh-CN")) {// 中文
			this.settingHelpActivity.webView.loadUrl("file:///android_asset/help/setting_help_zh-CN.html");
		} else {
			this.settingHelpActivity.webView.loadUrl("file:///android_asset/help/setting_help_en-US.html");
		}
	}
}
