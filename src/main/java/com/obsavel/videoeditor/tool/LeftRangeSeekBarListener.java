package com.obsavel.videoeditor.tool;

/**
 * Told when the left (minimum) thumb of a MusicRangeSeekBar moves.
 */
public interface LeftRangeSeekBarListener<T extends Number> {
	void onLeftRangeSeekBarValueChanged(MusicRangeSeekBar<T> bar, T value);
}
