/*
 * Posted 250 ms after a restore seek in EditorClipHandler. It restarts playback, shows the clip
 * controls and hides the control panel.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class ClipResumeRunnable implements java.lang.Runnable {
	final EditorClipHandler handler;
	
	ClipResumeRunnable(EditorClipHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		handler.activity.player.startPlayback();
		handler.activity.clipControls.setVisibility(View.VISIBLE);
		handler.activity.controlPanel.setVisibility(View.GONE);
	}
}
