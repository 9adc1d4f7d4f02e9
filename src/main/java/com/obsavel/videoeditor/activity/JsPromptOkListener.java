/*
 * OK handler for a JavaScript prompt dialog: dismisses it and confirms the JsPromptResult with the
 * EditText's current text, which becomes prompt()'s return value in the page; an empty field gives
 * an empty string.
 */
package com.obsavel.videoeditor.activity;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptOkListener implements
		android.content.DialogInterface.OnClickListener {
	final InsLoginChromeClient chromeClient;
	private final JsPromptResult result;
	private final EditText input;

	JsPromptOkListener(InsLoginChromeClient chromeClient, JsPromptResult result, EditText input) {
		this.chromeClient = chromeClient;
		this.result = result;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		result.confirm(input.getText().toString());
	}
}
