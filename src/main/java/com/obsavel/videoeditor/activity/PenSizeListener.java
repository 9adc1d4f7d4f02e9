/*
 * Seek bar listener that turns the pen slider's progress into the activity's pen size and has the
 * activity apply it.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;

class PenSizeListener implements SeekBar.OnSeekBarChangeListener {

	final DrawStickerActivity activity;

	PenSizeListener(DrawStickerActivity a) {
		this.activity = a;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Offset of 6: progress 0 gives size 6 and progress 10 gives 16.
		activity.penSize = progress+6;
		activity.applyPenSize();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar stroke) {
	}

}
