/*
 * Menu selection callback that maps the chosen position to an effect mode of the activity.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.ItemSelectCallback;

class FxSlidingLayoutListener implements ItemSelectCallback {
	final FxActivity activity;

	FxSlidingLayoutListener(FxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(View v, int position) {
		EdLog.logInfo("cxs", "slidingLayout "+position);
		// Positions at or past modes.length are ignored and fxMode stays as it was; otherwise the
		// mode goes to Tools.setReserved and becomes fxMode.
		if (position < activity.modes.length) {
			Tools.setReserved(activity.modes[position]);
			activity.fxMode = activity.modes[position];
		}

	}
}
