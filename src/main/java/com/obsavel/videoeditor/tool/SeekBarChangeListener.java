package com.obsavel.videoeditor.tool;

/**
 * Told by mSeekbar where a drag starts, moves and ends (values in the bar's own unit).
 */
public interface SeekBarChangeListener {
    void onSeekStart(float value);

    void onSeekMove(float value);

    void onSeekEnd(float value);
}
