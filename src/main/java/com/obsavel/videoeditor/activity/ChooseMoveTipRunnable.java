package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/**
 * Delayed long press to move tip.
 */
class ChooseMoveTipRunnable implements Runnable {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor.
	 * @param act Parent activity.
	 */
	ChooseMoveTipRunnable(EditorChooseActivityNew act) {
		activity = act;
	}
	/**
	 *  Run long press move tip.
	 */
	@Override
	public void run() {
		PopupTipHelper.showCenterTip(activity,
				activity.storyBoardView,
				R.string.long_touch_to_move_position,
				0,
				10,
				0);
	}
}
