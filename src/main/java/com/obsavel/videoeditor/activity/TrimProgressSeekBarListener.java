/*
 * Seek bar listener that moves the trim activity's player only when the user lifts the thumb,
 * ignoring intermediate progress changes.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * seek bar的Listener
 */
class TrimProgressSeekBarListener implements OnSeekBarChangeListener {
	final TrimActivity activity;

	TrimProgressSeekBarListener(TrimActivity trimActivity) {
		activity = trimActivity;

	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar){
		 int progress = seekBar.getProgress();
		 // The bar's progress is passed unchanged to MediaPlayer.seekTo, which takes milliseconds,
		 // so the bar must use that scale. The player must be non-null at this point.
		 activity.mediaPlayer.seekTo(progress);
		 EdLog.logDebug("cxs", "progress=" + progress);
	}
}
