package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/**
 * Shows the click-to-zoom popup tip on the editor page.
 */
class EditorZoomTipRunnable implements Runnable {
	/**
	 * Outer class.
	 */
	final EditorModeCheckedListener parent;
	/**
	 * Constructor for zoom tip runnable.
	 * @param parent parent object.
	 */
	EditorZoomTipRunnable(EditorModeCheckedListener parent) {
		this.parent = parent;
	}
	/**
	 * Run method.
	 */
	public void run() {
		// On a 1.5 density screen this gives 21 px, and on 3.0 it gives 42 px.
		int tipWidth = (int) (21 *
				parent.activity.getResources()
				.getDisplayMetrics().density / 1.5f);
		// This centres the tip under the first item: half of the item width minus the tip width.
		int offsetX = parent.activity
				.getResources()
				.getDimensionPixelSize(R.dimen.conf_effect_item_width) / 2
					- tipWidth;
		PopupTipHelper.showBottomTip(parent.activity,
				parent.activity.advanceListView,
				R.string.click_to_zoom,
				offsetX, 0, 2, null);
	}
}
