/*
 * Runs off the UI thread. It copies the current clip into editingClip and appends copies of every
 * clip in the media database to clipSnapshot. If there is no current clip it does nothing.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.util2.ClipUtils;

class ClipSyncThread extends Thread {
	final EditorClipActivity activity;
	
	ClipSyncThread(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.currentClip != null) {
			activity.editingClip = ClipUtils.copyClip(activity.currentClip);
			activity.clipSnapshot.addAll(ClipUtils.copyClips(activity.mediaDatabase.getClipArray()));
		}
	}
}
