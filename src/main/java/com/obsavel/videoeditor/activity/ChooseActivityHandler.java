package com.obsavel.videoeditor.activity;

import android.os.Handler;

/**
 * Handler of the choose activity.
 */
class ChooseActivityHandler extends Handler {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor.
	 * @param act parent activity.
	 */
	ChooseActivityHandler(EditorChooseActivityNew act) {
		// Adds no message handling of its own. It only keeps the activity for its callers.
		activity = act;
	}
}
