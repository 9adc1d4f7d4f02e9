/*
 * Click handler that toggles the trim activity's media player between playing and paused and swaps
 * the preview button's drawable to match.
 */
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

	public void onClick(View view) {
		// With no player, the click does nothing at all, not even a drawable change.
		if (activity.mediaPlayer != null) {
			if (activity.mediaPlayer.isPlaying()) {
				if (activity.mediaPlayer != null)
					activity.mediaPlayer.pause();

				activity.previewButton.setBackgroundResource(R.drawable.btn_preview_play_select);
				return;
			}

			if (activity.mediaPlayer != null)
				activity.mediaPlayer.start();

			activity.previewButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
			// Option 4 is passed to handleOption only after playback starts; the pause branch
			// returns without calling it.
			activity.handleOption(4);
		}
	}
}
