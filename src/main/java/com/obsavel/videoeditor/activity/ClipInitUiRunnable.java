/*
 * Runs through the activity's handler after ClipInitThread: it shows the loaded previewBitmap in
 * the clip view and refreshes that view.
 */
package com.obsavel.videoeditor.activity;

class ClipInitUiRunnable implements Runnable {
	final ClipInitThread initThread;
	
	ClipInitUiRunnable(ClipInitThread initThread) {
		this.initThread = initThread;
	}
	
	@Override
	public void run() {
		initThread.activity.clipView.setImageBitmap(initThread.activity.previewBitmap);
		initThread.activity.refreshClipView();
	}
}
