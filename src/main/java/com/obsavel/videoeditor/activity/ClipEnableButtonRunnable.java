/*
 * Enables the activity's confirm button again when run; it keeps no other state.
 */
package com.obsavel.videoeditor.activity;

class ClipEnableButtonRunnable implements java.lang.Runnable {
	final EditorClipActivity activity;
	
	ClipEnableButtonRunnable(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.confirmButton.setEnabled(true);
	}
}
