/*
 * Reacts to the colour slider by storing the picked colour on the activity, then passing it to the
 * paint view and the colour preview panel, and logging the colour the paint view reports back.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;

import com.obsavel.videoeditor.paintviews.SeekBarChangeListener;
import com.obsavel.videoeditor.tool.EdLog;

class PenColorListener implements SeekBarChangeListener {

	final DrawStickerActivity activity;

	PenColorListener(DrawStickerActivity a) {
		this.activity = a;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onColorChanged(SeekBar seekBar, int color,
			boolean show) {
		activity.penColor = color;
		// The activity field is set first so the paint view and the preview panel both read the
		// same value.
		activity.paintView.setPenColor(activity.penColor);
		activity.newColorPanel.setColor(activity.penColor);
		EdLog.logInfo("pencolor",activity.paintView.getPenColor()+"onColorChanged");
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
