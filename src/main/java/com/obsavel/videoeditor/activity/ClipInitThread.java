/*
 * Runs off the UI thread. It copies the current clip into editingClip, loads its thumbnail and
 * sets the clip on the clip view, then posts ClipInitUiRunnable to show the result. If currentClip
 * is null it does nothing.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.util2.ClipUtils;

class ClipInitThread extends Thread {
	final EditorClipActivity activity;
	
	ClipInitThread(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.currentClip != null) {
			activity.editingClip = ClipUtils.copyClip(activity.currentClip);
			activity.previewBitmap = activity.loadThumbnail();
			activity.clipView.setMediaClip(activity.currentClip);
			activity.handler.post(new ClipInitUiRunnable(this));
		}
	}
}
