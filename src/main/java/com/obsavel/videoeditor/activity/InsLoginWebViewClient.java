package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InsLoginWebViewClient extends WebViewClient {
	final InsLoginActivity activity;

	InsLoginWebViewClient(InsLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loads every link in this WebView and never hands it to another app. The sign-in ends on an
	 * address carrying "access_token=": the token is stored and the page closes.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		int at = url.indexOf("access_token=");
		if (at >= 0) {
			activity.getSharedPreferences("instagram", Context.MODE_PRIVATE).edit()
					.putString("access_token", url.substring(at + 13)).commit();
			InsLoginActivity.applyStoredToken(activity);
			activity.finish();
			return true;
		}
		activity.webView.loadUrl(url);
		return true;
	}
}
