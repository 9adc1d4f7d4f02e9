/*
 * Shows a popup tip beside the zoom button with the click-to-zoom text, passing the helper the
 * numeric arguments 0, 10 and 3 as they stand.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

class ZoomTipRunnable implements java.lang.Runnable {
	final EditorClipActivity activity;
	
	ZoomTipRunnable(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		PopupTipHelper.showRightTip(
				activity, 
				activity.zoomButton, 
				R.string.click_to_zoom, 
				0, 
				10, 
				3);
	}
}
