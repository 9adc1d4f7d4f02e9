/*
 * Tracks the pen-size seek bar. Every progress change, whether from the user or from code, is
 * stored as penSize and applied at once through the activity; touch start and stop are ignored.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;

class PenSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PaintPadActivity activity;

    PenSizeSeekListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        activity.penSize = progress;
        activity.applyPenSize();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
