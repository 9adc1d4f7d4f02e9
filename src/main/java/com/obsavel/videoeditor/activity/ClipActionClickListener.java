/*
 * Forwards every click on the view it is attached to into the activity's toggleClipPanel, and
 * keeps no state of its own.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class ClipActionClickListener implements View.OnClickListener {
	final EditorClipActivity activity;
	
	ClipActionClickListener(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.toggleClipPanel();
	}
}
