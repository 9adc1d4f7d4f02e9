/*
 * Reacts to the online help page load started by the more-help listener, closing its loading
 * dialog when the page finishes or fails.
 */
package com.obsavel.videoeditor.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

/**
 * 在线网页帮助继承WebViewClient
 */
class SettingHelpWebViewClient extends WebViewClient {
	final SettingHelpMoreClickListener helpClickListener;

	SettingHelpWebViewClient(SettingHelpMoreClickListener helpClickListener) {
		this.helpClickListener = helpClickListener;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Dismisses only while the activity is alive and the dialog is actually showing. Cache
		// mode switches to cache-first only in that same case, so later loads can use cached
		// pages.
		if (this.helpClickListener.settingHelpActivity.context != null
				&& !this.helpClickListener.settingHelpActivity.isFinishing()
				&& this.helpClickListener.settingHelpActivity.progressDialog != null
				&& this.helpClickListener.settingHelpActivity.progressDialog.isShowing()) {
			this.helpClickListener.settingHelpActivity.progressDialog.dismiss();
			this.helpClickListener.settingHelpActivity.webView.getSettings()
					.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Uses the same guard as on finish, so a dialog that is already gone, or an activity that
		// is finishing, is left alone.
		if (this.helpClickListener.settingHelpActivity.context != null
				&& !this.helpClickListener.settingHelpActivity.isFinishing()
				&& this.helpClickListener.settingHelpActivity.progressDialog != null
				&& this.helpClickListener.settingHelpActivity.progressDialog.isShowing()) {
			this.helpClickListener.settingHelpActivity.progressDialog.dismiss();
		}
		// The network error toast shows on every reported error, even when no dialog was
		// dismissed.
		EdToast.showToast(
				this.helpClickListener.settingHelpActivity.getResources()
						.getString(R.string.setting_help_network_err_info), -1,
				0);
	}
}
