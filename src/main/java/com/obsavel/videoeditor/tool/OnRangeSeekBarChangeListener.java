package com.obsavel.videoeditor.tool;

/**
 * A simple callback used by the RangeSeekBar to inform when values are changed.
 */
public interface OnRangeSeekBarChangeListener<T extends Number> {
	/**
	 * this method is called when the thumb value is changed.
	 */
	public void onValuesChanged(RangeSeekBar<T> rangeSeekBar, T min, T max, int thumb);

	/**
	 * this method is called when the thumb touch ended.
	 */
	public void onTouchEnded(RangeSeekBar<T> rangeSeekBar, T min, T max, int thumb);
}
