package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

/**
 * Play button click listener.
 */
class EditorPlayButtonClickListener implements View.OnClickListener {
	/**
	 * Outer class.
	 */
	final EditorActivity activity;
	/**
	 * Constructor, inject outer class.
	 * @param act Outer class.
	 */
	EditorPlayButtonClickListener(EditorActivity act) {
		activity = act;
	}
	/**
	 * Callback method.
	 */
	@Override
	public void onClick(View v) {
		if (activity.glView == null) {
			return;
		}
		// The click does nothing unless playback is running, so the button can only pause.
		if (!activity.glView.isPlaying()) {
			return;
		}
		activity.playButton.setVisibility(View.VISIBLE);
		// Keep the button disabled for a short delay.
		activity.playButton.setEnabled(false);
		activity.eventHandler
				.postDelayed(new EditorPlayButtonEnableRunnable(this),
				activity.getResources().
				getInteger(R.integer.delay_response_time));
		activity.setPlaying(activity.glView.isPlaying(), true);
	}
}
