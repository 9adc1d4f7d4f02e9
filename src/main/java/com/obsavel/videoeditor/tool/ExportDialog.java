package com.obsavel.videoeditor.tool;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's plain dialog with a given theme; callers set its content view.
 */
public class ExportDialog extends Dialog {
	public ExportDialog(Context context, int theme) {
		super(context, theme);
	}
}
