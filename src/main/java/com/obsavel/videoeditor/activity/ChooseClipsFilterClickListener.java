/*
 * Applies the clip type picked from the filter popup: it closes the popup, updates the label and
 * the activity's clipType, then reloads through a new query task.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdLog;

/**
 * Click listener under filter texts in popup window.
 *
 */
class ChooseClipsFilterClickListener implements View.OnClickListener {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor, inject parent activity.
	 * @param act Parent activity.
	 */
	ChooseClipsFilterClickListener(EditorChooseActivityNew act) {
		activity = act;
	}
	/**
	 * Callback method.
	 */
	@Override
	public void onClick(View v) {
		activity.fileFilterArrow.setSelected(true);
		activity.filterPopup.dismiss();
		// Ids map to clipType as all 1, video 2 and photo 0; an unknown id keeps the previous
		// clipType.
		switch (v.getId()) {
			case R.id.popup_clips_all:
				activity.fileFilterLabel
					.setText(R.string.clips_all);
				activity.clipType = 1;
				break;
			case R.id.popup_clips_video:
				activity.fileFilterLabel
					.setText(R.string.clips_video);
				activity.clipType = 2;
				break;
			case R.id.popup_clips_photo:
				activity.fileFilterLabel
					.setText(R.string.clips_photo);
				activity.clipType = 0;
				break;
			default:
				break;
		}
		// The reload runs on every click, even when clipType did not change.
		new EditorChooseQueryTask(activity).execute(
				activity.clipType,
				0);
		EdLog.logInfo("EditorChooseActivityNew",
				"执行文件过滤显示");
	}
}
