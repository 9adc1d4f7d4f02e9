package com.obsavel.videoeditor.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InsLoginWebViewClient extends WebViewClient {
	final InsLoginActivity activity;

	InsLoginWebViewClient(InsLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loads every link in this WebView and never hands it to another app.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.loadUrl(url);
		return true;
	}
}
