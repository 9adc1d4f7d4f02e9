/*
 * A click listener that finishes the draft box activity, so the view it is attached to works as a
 * close button.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class DraftBoxCloseListener implements View.OnClickListener {
	final DraftBoxActivity activity;

	DraftBoxCloseListener(DraftBoxActivity draftboxactivity) {
		activity = draftboxactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
