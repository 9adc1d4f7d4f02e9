/*
 * Chrome client for the login web view that closes the activity when the page closes its window,
 * logs console messages, and replaces JavaScript alert, confirm and prompt with native dialogs.
 * Each dialog button gets its own listener object holding the JsResult, and that listener settles
 * it, so the page script stays blocked until the user answers.
 */
package com.obsavel.videoeditor.activity;

import android.app.AlertDialog;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.obsavel.videoeditor.tool.EdLog;

class InsLoginChromeClient extends
		WebChromeClient {
	final InsLoginActivity activity;

	InsLoginChromeClient(InsLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
		activity.finish();
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		EdLog.logInfo("WebViewConsoleMessage", consoleMessage.message());
		// Returning true marks the console message as handled.
		return true;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				activity).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("提示信息").setMessage(message)
				.setPositiveButton("确认", new JsAlertOkListener(this,result));
		// Not cancelable, so the OK button, which confirms the result, is the only way out and the
		// result is always settled.
		builder.setCancelable(false);
		builder.create();
		builder.show();
		// Returning true tells WebView the dialog is handled here, so it waits for confirm or
		// cancel on the result.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				activity).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("提示信息").setMessage(message)
				.setPositiveButton("确认", new JsConfirmOkListener(this,result))
				.setNegativeButton("取消", new JsConfirmCancelListener(this, result));
		// OK answers true to the page through result.confirm and Cancel answers false through
		// result.cancel; the dialog cannot be dismissed any other way.
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, final JsPromptResult result) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				view.getContext());
		builder.setTitle("url").setMessage(message);
		final EditText input = new EditText(view.getContext());
		input.setSingleLine();
		input.setText(defaultValue);
		builder.setView(input);
		// OK returns the typed text and Cancel makes prompt() return null; this dialog stays
		// cancelable, so a back-press also cancels through the cancel listener.
		builder.setPositiveButton("确定", new JsPromptOkListener(this,result, input))
				.setNeutralButton("取消", new JsPromptCancelListener(this,result));
		builder.setOnCancelListener(new JsPromptDismissListener(this,result));
		builder.create().show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
