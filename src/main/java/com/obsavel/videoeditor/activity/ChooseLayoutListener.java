package com.obsavel.videoeditor.activity;

import android.view.ViewTreeObserver;

/**
 * Layout change listener for choose activity.
 */
class ChooseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor.
	 * @param act parent activity.
	 */
	ChooseLayoutListener(EditorChooseActivityNew act) {
		// Registered for layout passes but does no work, so removing it changes nothing here.
		activity = act;
	}
	/**
	 * Callback method when the layout changes; does nothing.
	 */
	@Override
	public void onGlobalLayout() {
	}
}
