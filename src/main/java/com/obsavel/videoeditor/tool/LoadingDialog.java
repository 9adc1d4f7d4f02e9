package com.obsavel.videoeditor.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog shown while something loads.
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, String message) {
		super(context);
		setMessage(message);
	}
}
