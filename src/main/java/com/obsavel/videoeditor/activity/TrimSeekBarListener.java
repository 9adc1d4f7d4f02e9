/*
 * Turns trim handle drags into the current clip's start and end times and drives the player
 * preview. Every callback recomputes startTime and endTime from the two handle values. A press
 * pauses playback and resets editingClip to its full range. A move seeks the player to the moved
 * handle and marks the clip as changed. A release or cancel hides the time label.
 */
package com.obsavel.videoeditor.activity;

import android.view.MotionEvent;
import android.view.View;

import com.obsavel.videoeditor.view.OnTrimSeekBarChangeListener;
import com.obsavel.videoeditor.view.TrimSeekBar;

/**
 * 裁剪seekbar监听类
 * 
 */
class TrimSeekBarListener implements OnTrimSeekBarChangeListener {

	final EditorClipActivity activity;
	
	TrimSeekBarListener(EditorClipActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRangeChanged(TrimSeekBar trimSeekBar, float minValue,
			float maxValue, int index, MotionEvent motionEvent) {
		// Without a player or a current clip, no trim values are written.
		if (activity.player == null || activity.currentClip == null) {
			return;
		}
		
		// The handle values are scaled by the clip's duration and truncated to whole milliseconds:
		// a duration of 8000 with 0.25 and 0.75 gives 2000 and 6000.
		activity.currentClip.startTime = (int) (activity.currentClip.duration * minValue);
		activity.currentClip.endTime = (int) (activity.currentClip.duration * maxValue);
		
		System.out.println(minValue + "===" + maxValue + "==="
				+ activity.currentClip.startTime + "====" + activity.currentClip.endTime);
		
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			// Only a press with an index other than -1 pauses a playing player.
			if (index != -1) {
				if (activity.player.isPlaying()) {
					
					activity.player.pausePlayback();
					activity.player.pausePins();
				}
			}
			
			// Set label
			activity.timeLabel.setText(EditorClipActivity.formatTime(activity,
					activity.currentClip.startTime));
			activity.timeLabel.setVisibility(View.VISIBLE);
			// create cloned object
			activity.editingClip = activity.clipView.fillMediaClip(
					activity.editingClip, true);
			// 设置裁剪后的片段为剪切游标控制的范围
			activity.editingClip.startTime = 0;
			activity.editingClip.endTime = activity.editingClip.duration;
			// set image
			activity.refreshClipView();
			
			activity.clipControls.setVisibility(View.VISIBLE);
			activity.controlPanel.setVisibility(View.GONE);
			activity.zoomButton.setSelected(false);
			activity.clipView.setIsZommTouch(false);
			
			break;
		case MotionEvent.ACTION_MOVE:
			// Index -1 only updates the label. Index 0 moves the start and any other index moves
			// the end; both seek the player to that time, passing seconds to setRenderTime and
			// milliseconds to seekVideo, so 6000 ms becomes 6.0 s.
			if (index == -1) {
				activity.timeLabel.setText(EditorClipActivity.formatTime(activity,
						activity.currentClip.startTime));
			} else if (index == 0) {
				activity.timeLabel.setText(EditorClipActivity.formatTime(activity,
						activity.currentClip.startTime));
				activity.startTimeText.setText(EditorClipActivity.formatTime(activity,
						activity.currentClip.startTime));
				activity.player.setRenderTime((float) activity.currentClip.startTime / 1000);
				activity.player.seekVideo(activity.currentClip.startTime);
			} else {
				activity.endTimeText.setText(EditorClipActivity.formatTime(activity,
						activity.currentClip.endTime));
				activity.timeLabel.setText(EditorClipActivity.formatTime(activity,
						activity.currentClip.endTime));
				activity.player.setRenderTime((float) activity.currentClip.endTime / 1000);
				activity.player.seekVideo((activity.currentClip.endTime));
			}
			
			// Any move, even one with index -1, marks the clip as changed.
			activity.clipChanged = true;
			
			break;
		case MotionEvent.ACTION_CANCEL:
		// A cancel is handled the same as a release.
		case MotionEvent.ACTION_UP:
			activity.timeLabel.setVisibility(View.INVISIBLE);
			activity.controlPanel.setVisibility(View.VISIBLE);
			break;
		}
	}

}
