/*
 * Stops any music still playing before closing the music screen, so playback does not outlive the
 * activity.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * 返回按钮监听
 */
class BackButtonListener implements View.OnClickListener {

	final MusicActivityNew activity;

	BackButtonListener(MusicActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mediaPlayer != null) {
			activity.mediaPlayer.stop();
		}
		activity.finish();
	}
}
