/*
 * Seek bar listener that copies the eraser slider's progress into the activity's eraser size and
 * has the activity apply it on each change.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;

class EraserSizeListener implements SeekBar.OnSeekBarChangeListener {

	final DrawStickerActivity activity;

	EraserSizeListener(DrawStickerActivity a) {
		this.activity = a;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// No offset is added here, so progress 0 gives eraser size 0.
		activity.eraserSize = progress;
		activity.applyEraserSize();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar stroke) {
	}

}
