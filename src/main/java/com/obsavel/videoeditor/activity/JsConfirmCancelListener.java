/*
 * Cancel handler for a JavaScript confirm dialog: dismisses it and cancels the JsResult, so the
 * page's confirm() call returns false.
 */
package com.obsavel.videoeditor.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final InsLoginChromeClient chromeClient;
	private final JsResult result;

	JsConfirmCancelListener(InsLoginChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		result.cancel();
	}
}
