/*
 * Restarts playback when run; if the activity's player is null, it does nothing.
 */
package com.obsavel.videoeditor.activity;

class PlayerRefreshRunnable implements java.lang.Runnable {
	final EditorClipActivity activity;
	
	PlayerRefreshRunnable(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.player != null) {
			activity.player.startPlayback();
		}
	}
}
