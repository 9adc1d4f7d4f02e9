package com.obsavel.videoeditor.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.video.ditorandroids.R;

/**
 * 是否播放的click listener
 */
class TrimPlayPauseClickListener implements OnClickListener {
	final TrimActivity activity;

	TrimPlayPauseClickListener(TrimActivity trimActivity) {
		this.activity = trimActivity;

	}

	/**
	 * Does nothing before the video view exists. The button background shows the action the next
	 * tap will take.
	 */
	public void onClick(View view) {
		if (activity.videoView != null) {
			if (activity.videoView.isPlaying()) {
				if (activity.videoView != null)
					activity.videoView.pause();

				activity.playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
				return;
			}

			if (activity.videoView != null)
				activity.videoView.start();

			activity.playButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
			// Called only when playback starts.
			activity.handleOption(4);
		}
	}
}
