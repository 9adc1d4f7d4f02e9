/*
 * Starts loading the online help: it logs an analytics event, shows a loading dialog, installs the
 * web view client that will dismiss that dialog, and then posts the actual load.
 */
package com.obsavel.videoeditor.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;

/**
 * 加载在线帮助文档
 */
class SettingHelpMoreClickListener implements View.OnClickListener {
	final SettingHelpActivity settingHelpActivity;

	SettingHelpMoreClickListener(SettingHelpActivity settingHelpActivity) {
		this.settingHelpActivity = settingHelpActivity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(this.settingHelpActivity,
				"SETTINGHELP_CLICK_HELP_MORE");
		this.settingHelpActivity.progressDialog = new ProgressDialog(
				this.settingHelpActivity);
		this.settingHelpActivity.progressDialog.setMessage(this.settingHelpActivity.getResources()
				.getString(R.string.loading));
		this.settingHelpActivity.progressDialog.show();
		// The client must be in place before the load is posted, or the dialog would not be
		// dismissed when the page finishes or fails.
		this.settingHelpActivity.webView.setWebViewClient(new SettingHelpWebViewClient(
				this));
		// Posting defers the load to the handler's queue, so it runs after this click returns.
		this.settingHelpActivity.handler.post(new SettingHelpLoadUrlRunnable(this));
	}
}
