/*
 * Seek bar listener that moves playback to the dragged position; progress is passed straight to
 * mediaPlayer.seekTo in the same units.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;

import com.obsavel.videoeditor.tool.EdLog;

class FxSeekBarListener implements
		SeekBar.OnSeekBarChangeListener {
	final FxActivity activity;

	FxSeekBarListener(FxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek; setProgress calls made in FxPlayerHandler arrive with fromUser
		// false, so they don't loop back into seeking.
		if (fromUser) {
			activity.mediaPlayer.seekTo(progress);
			EdLog.logInfo("cxs", "progress="+progress);
		}
		
		

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
