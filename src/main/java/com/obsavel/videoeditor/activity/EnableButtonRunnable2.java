package com.obsavel.videoeditor.activity;

class EnableButtonRunnable2 implements java.lang.Runnable {
	final EditorClipActivity activity;
	
	EnableButtonRunnable2(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Turns the confirm button back on.
		activity.confirmButton.setEnabled(true);
	}
}
