/*
 * Handles a seek bar that sets a clip's length in whole seconds. While the user drags, it updates
 * clipDurationSeconds and the label. On release it writes the value, in milliseconds, to
 * currentClip and editingClip.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdLog;

class ClipDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
	final EditorClipActivity activity;
	
	ClipDurationSeekListener(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	/*进度发生改变时会触发
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress starts at zero, so it is offset by one: progress 0 means 1 s and progress 4
		// means 5 s. A duration of 0 s can never be set here.
		activity.clipDurationSeconds = progress + 1;
		String text = String.format(activity.getString(R.string.clip_duration),
				activity.clipDurationSeconds);
		activity.timeLabel.setText(text);
		EdLog.logError(EditorClipActivity.logTag,
				"onProgressChanged  curprogress"
						+ activity.clipDurationSeconds);
	}
	/**
	 * 开始拖动
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/*
	 * 停止拖动SeekBar
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Each clip is written only if it is present, and only a change to editingClip sets
		// clipChanged. Example: 5 s is stored as 5000 ms.
		if (null != activity.currentClip) {
			activity.currentClip.duration = activity.clipDurationSeconds * 1000;
		}
		if (null != activity.editingClip) {
			activity.editingClip.duration = activity.clipDurationSeconds * 1000;
			activity.clipChanged = true;
		}
		EdLog.logError(EditorClipActivity.logTag,
				"onStopTrackingTouch curprogress"
						+ activity.clipDurationSeconds);
	}

}
