/*
 * If an editing clip exists, it shows the clip controls and refreshes the clip view; otherwise it
 * hides the controls. This way a null editingClip never reaches refreshClipView.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class ClipPreviewVisibilityRunnable implements Runnable {
	final EditorClipActivity activity;
	
	ClipPreviewVisibilityRunnable(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.editingClip != null) {
			activity.clipControls.setVisibility(View.VISIBLE);
			activity.refreshClipView();
		} else {
			activity.clipControls.setVisibility(View.GONE);
		}
	}
}
