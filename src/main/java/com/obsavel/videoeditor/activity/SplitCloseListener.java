/*
 * Close button handler that finishes the split screen.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class SplitCloseListener implements android.view.View.OnClickListener {
	
	final SplitActivity activity;
	
	SplitCloseListener(SplitActivity splitactivity) {
		activity = splitactivity;
	}

    public void onClick(View view) {
        activity.finish();
    }
}
