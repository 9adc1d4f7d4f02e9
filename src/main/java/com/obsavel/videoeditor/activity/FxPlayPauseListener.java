/*
 * Play/pause button handler that toggles the activity's media player between playing and paused
 * and swaps the button background to match.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

class FxPlayPauseListener implements
		android.view.View.OnClickListener {
	final FxActivity activity;

	FxPlayPauseListener(FxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
			// Returns before any player access when no player exists, so clicks before setup do
			// nothing.
			if (activity.mediaPlayer == null) return;
			if (activity.mediaPlayer.isPlaying()) {
				if(activity.mediaPlayer!=null)
				{
					activity.mediaPlayer.pause();
				}
				
				activity.videoButton.setBackgroundResource(R.drawable.btn_preview_play_select);
			} else {
				if(activity.mediaPlayer!=null)
				{
					activity.mediaPlayer.start();
				}
				activity.videoButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
				// Starting playback also calls applyMode(4); pausing does not.
				activity.applyMode(4);
			}
	}

}
