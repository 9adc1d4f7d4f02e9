/*
 * Runs in the background after a delete. It copies the new current clip into editingClip, loads
 * its thumbnail and hands the clip to the clip view. It then posts ClipDeleteUpdateRunnable to the
 * activity's handler so that the bitmap is shown on the handler's thread.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.util2.ClipUtils;

class ClipDeleteLoadThread extends Thread {
	final ClipDeleteConfirmListener deleteListener;
	
	ClipDeleteLoadThread(ClipDeleteConfirmListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	@Override
	public void run() {
		// If there is no current clip, nothing is loaded and no UI update is posted.
		if(deleteListener.clickListener.activity.currentClip != null) {
			deleteListener.clickListener.activity.editingClip = ClipUtils.copyClip(deleteListener.clickListener.activity.currentClip);
			deleteListener.clickListener.activity.previewBitmap = deleteListener.clickListener.activity.loadThumbnail();
			deleteListener.clickListener.activity.clipView.setMediaClip(deleteListener.clickListener.activity.currentClip);
			deleteListener.clickListener.activity.handler.post(new ClipDeleteUpdateRunnable(this));
		}
	}
}
