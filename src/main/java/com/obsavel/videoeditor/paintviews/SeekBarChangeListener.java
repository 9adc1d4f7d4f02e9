package com.obsavel.videoeditor.paintviews;

import android.widget.SeekBar;

/**
 * Listener of ColorPickerSeekBar: onColorChanged carries the colour at the new position.
 */
public interface SeekBarChangeListener {
    void onStartTrackingTouch(SeekBar seekBar);
    void onColorChanged(SeekBar seekBar, int color, boolean fromUser);
    void onStopTrackingTouch(SeekBar seekBar);
}
