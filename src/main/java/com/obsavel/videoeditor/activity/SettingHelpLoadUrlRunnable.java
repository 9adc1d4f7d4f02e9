/*
 * Loads the help activity's online help URL into its web view when run; the more-help listener
 * posts it after setting up the loading dialog and the web view client.
 */
package com.obsavel.videoeditor.activity;

/**
 * 加载在线网页帮助
 */
class SettingHelpLoadUrlRunnable implements Runnable {
	final SettingHelpMoreClickListener helpClickListener;

	SettingHelpLoadUrlRunnable(SettingHelpMoreClickListener helpClickListener) {
		this.helpClickListener = helpClickListener;
	}

	@Override
	public void run() {
		this.helpClickListener.settingHelpActivity.webView.loadUrl(this.helpClickListener.settingHelpActivity.helpUrl);
	}
}
