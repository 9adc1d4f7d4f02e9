package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/**
 * Delayed filter tip runner.
 */
class ChooseFilterTipRunnable implements Runnable {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor.
	 * @param act Parent activity.
	 */
	ChooseFilterTipRunnable(EditorChooseActivityNew act) {
		activity = act;
	}
	/**
	 * Run method.
	 */
	@Override
	public void run() {
		// popupShown is set before showing, so the tip is marked as shown even if showing fails.
		activity.popupShown = true;
		PopupTipHelper.showCenterTip(activity,
				activity.fileFilterLayout,
				R.string.popup_filter_file_type_tips,
				0, 0,
				1);
	}
}
