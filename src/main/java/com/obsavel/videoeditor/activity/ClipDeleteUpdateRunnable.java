/*
 * Last step of the delete chain, run through the activity's handler: it shows the thumbnail that
 * the load thread stored in previewBitmap and refreshes the clip view.
 */
package com.obsavel.videoeditor.activity;

class ClipDeleteUpdateRunnable implements Runnable {
	final ClipDeleteLoadThread loadThread;
	
	ClipDeleteUpdateRunnable(ClipDeleteLoadThread loadThread) {
		this.loadThread = loadThread;
	}
	
	@Override
	public void run() {
		loadThread.deleteListener.clickListener.activity.clipView.setImageBitmap(loadThread.deleteListener.clickListener.activity.previewBitmap);
		loadThread.deleteListener.clickListener.activity.refreshClipView();
	}
}
