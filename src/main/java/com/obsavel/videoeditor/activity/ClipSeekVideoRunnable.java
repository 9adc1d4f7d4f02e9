/*
 * Seeks the player, when run, to a position given in seconds.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

class ClipSeekVideoRunnable implements java.lang.Runnable {
	final EditorClipActivity activity;
	private final float seekProgress;
	
	ClipSeekVideoRunnable(EditorClipActivity activity, float seekProgress) {
		this.activity = activity;
		this.seekProgress = seekProgress;
	}
	
	@Override
	public void run() {
		EdLog.logInfo("Seek", "seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 2: ~");
		// Converts seconds to milliseconds and adds a 10 ms offset: 2.5 s seeks to 2510 ms. The
		// cast drops fractions of a millisecond.
		activity.player.seekVideo((int) (seekProgress * 1000) + 10);
	}
}
