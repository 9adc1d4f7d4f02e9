/*
 * Starts the split edit through Tools.startEdit. It passes 1 as the mode argument, plus the
 * history paths, both output paths, the chosen position playIndex and endTime.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class SplitExportClickListener implements android.view.View.OnClickListener {
	
	final SplitActivity activity;
	
	SplitExportClickListener(SplitActivity splitactivity) {
		activity = splitactivity;
	}

    public void onClick(View view) {
        Tools.startEdit(activity, 1, activity.historyPaths,
                activity.outputPath1, activity.outputPath2, activity.playIndex, activity.endTime, 0, 0);
    }
}
