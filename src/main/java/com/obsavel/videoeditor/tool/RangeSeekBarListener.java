package com.obsavel.videoeditor.tool;

/**
 * Told when either thumb of a MusicRangeSeekBar moves.
 */
public interface RangeSeekBarListener<T extends Number> {
	void onRangeSeekBarValuesChanged(MusicRangeSeekBar<T> bar, T minValue, T maxValue);
}
