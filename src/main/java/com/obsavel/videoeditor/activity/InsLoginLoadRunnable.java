/*
 * Loads the activity's current url into its web view when run; WebView calls must be made on the
 * UI thread.
 */
package com.obsavel.videoeditor.activity;

class InsLoginLoadRunnable implements
		Runnable {
	final InsLoginActivity activity;

	InsLoginLoadRunnable(InsLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.webView.loadUrl(activity.url);
	}
}
