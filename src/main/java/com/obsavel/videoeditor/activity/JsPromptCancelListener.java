/*
 * Cancel button handler for a JavaScript prompt dialog: dismisses it and cancels the
 * JsPromptResult, so the page's prompt() call returns null.
 */
package com.obsavel.videoeditor.activity;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final InsLoginChromeClient chromeClient;
	private final JsPromptResult result;

	JsPromptCancelListener(InsLoginChromeClient chromeClient, JsPromptResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		result.cancel();
	}
}
