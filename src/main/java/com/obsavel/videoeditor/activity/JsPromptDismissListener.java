/*
 * Handles the prompt dialog being cancelled, such as by back-press, by cancelling the
 * JsPromptResult so prompt() returns null instead of staying blocked.
 */
package com.obsavel.videoeditor.activity;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptDismissListener implements
		DialogInterface.OnCancelListener {
	final InsLoginChromeClient chromeClient;
	private final JsPromptResult result;

	JsPromptDismissListener(InsLoginChromeClient chromeClient, JsPromptResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		result.cancel();
	}
}
