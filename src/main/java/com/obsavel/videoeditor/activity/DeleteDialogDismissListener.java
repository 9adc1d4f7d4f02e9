/*
 * Clears the delete button's selected state whenever the delete dialog is dismissed, reversing the
 * setSelected(true) made before the dialog was shown.
 */
package com.obsavel.videoeditor.activity;

import android.content.DialogInterface;

class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {
	final EditorClipClickListener clickListener;
	
	DeleteDialogDismissListener(EditorClipClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		clickListener.activity.deleteButton.setSelected(false);
	}
}
