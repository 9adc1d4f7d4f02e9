/*
 * OK handler for a JavaScript confirm dialog: dismisses it and confirms the JsResult, so the
 * page's confirm() call returns true.
 */
package com.obsavel.videoeditor.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements
		android.content.DialogInterface.OnClickListener {
	final InsLoginChromeClient chromeClient;
	private final JsResult result;

	JsConfirmOkListener(InsLoginChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		result.confirm();
	}
}
