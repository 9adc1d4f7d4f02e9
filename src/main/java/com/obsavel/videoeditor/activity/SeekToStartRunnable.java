/*
 * Resets the render time to 0, seeks to the editing clip's trim start and shows both the clip
 * controls and the control panel. editingClip must be non-null when this runs.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class SeekToStartRunnable implements java.lang.Runnable {
	final EditorClipActivity activity;
	
	SeekToStartRunnable(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.player.setRenderTime(0);
		
		activity.player.seekVideo(activity.editingClip.getTrimStartTime());
		activity.clipControls.setVisibility(View.VISIBLE);
		activity.controlPanel.setVisibility(View.VISIBLE);
	}
}
