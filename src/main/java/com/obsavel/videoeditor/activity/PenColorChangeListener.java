/*
 * Applies pen colors from the seek bar. Each change is stored as penColor, set on the paint view
 * and previewed on the new-color panel, and then the paint view's pen color is logged.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;

import com.obsavel.videoeditor.paintviews.SeekBarChangeListener;
import com.obsavel.videoeditor.tool.EdLog;

class PenColorChangeListener implements SeekBarChangeListener {
    final PaintPadActivity activity;

    PenColorChangeListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
        activity.penColor = color;
        activity.paintView.setPenColor(color);
        activity.newColorPanel.setColor(color);
        // Logs the color read back from the paint view after setPenColor.
        EdLog.logInfo("pencolor",
                activity.paintView.getPenColor() + "onColorChanged");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
