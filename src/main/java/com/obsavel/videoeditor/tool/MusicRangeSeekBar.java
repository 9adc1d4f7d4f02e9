package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The range seek bar of the music dialog: a RangeSeekBar that reports both thumbs to a range
 * listener and the left thumb also to a left listener.
 */
public class MusicRangeSeekBar<T extends Number> extends RangeSeekBar<T> implements OnRangeValueListener<T> {
	private RangeSeekBarListener<T> rangeListener;
	private LeftRangeSeekBarListener<T> leftListener;

	public MusicRangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnRangeSeekBarChangeListener(this);
	}

	public void setOnRangeSeekBarChangeListener(RangeSeekBarListener<T> listener) {
		rangeListener = listener;
	}

	public void setOnLeftRangeSeekBarChangeListener(LeftRangeSeekBarListener<T> listener) {
		leftListener = listener;
	}

	@Override
	public void onValuesChanged(RangeSeekBar<T> bar, T min, T max, int thumb) {
		// thumb 0 is the minimum thumb
		if (thumb == 0 && leftListener != null) {
			leftListener.onLeftRangeSeekBarValueChanged(this, min);
		}
		if (rangeListener != null) {
			rangeListener.onRangeSeekBarValuesChanged(this, min, max);
		}
	}
}
