/*
 * Saves the chosen radio button as the photo option preference: rb_0 stores 0, rb_1 stores 1, and
 * any other id stores nothing.
 */
package com.obsavel.videoeditor.activity;

import android.widget.RadioGroup;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PrefsHelper;

class ClipRatioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final EditorClipActivity activity;
	
	ClipRatioCheckListener(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The duration button reads the stored value back; for options 0 and 1 it passes the current
	 * clip's duration through.
	 */
	public void onCheckedChanged(RadioGroup group, int chkId) {
		switch (chkId) {
		case R.id.rb_0:
			PrefsHelper.setPhotoOption(activity.activityContext,
					0);
			break;
		case R.id.rb_1:
			PrefsHelper.setPhotoOption(activity.activityContext,
					1);
			break;
		default:
			break;
		}
	}
}
