/*
 * Tracks the eraser-size seek bar. Every progress change, whether from the user or from code, is
 * stored as eraserSize and applied at once through the activity; touch start and stop are ignored.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;

class EraserSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PaintPadActivity activity;

    EraserSizeSeekListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        activity.eraserSize = progress;
        activity.applyEraserSize();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
