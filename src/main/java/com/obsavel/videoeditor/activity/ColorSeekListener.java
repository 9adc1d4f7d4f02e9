/*
 * Relays colors from the picker dialog's seek bar: each change is stored as the paint pad's
 * defaultColor and previewed on the dialog's new-color panel. Touch start and stop need no action.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;

import com.obsavel.videoeditor.paintviews.ColorPickerPanelView;
import com.obsavel.videoeditor.paintviews.SeekBarChangeListener;

class ColorSeekListener implements SeekBarChangeListener {
    final ColorPickClickListener parent;
    private final ColorPickerPanelView colorPanel;

    ColorSeekListener(ColorPickClickListener paramColorPickClickListener,
            ColorPickerPanelView paramColorPickerPanelView) {
        parent = paramColorPickClickListener;
        colorPanel = paramColorPickerPanelView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
        // Kept on the activity so the dialog's OK handler can read it later.
        parent.activity.defaultColor = color;
        colorPanel.setColor(color);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
