/*
 * Receives the normalized range, the active thumb (0 left, 1 right, -1 none) and the triggering
 * event.
 */
package com.obsavel.videoeditor.view;

import android.view.MotionEvent;

public interface OnTrimSeekBarChangeListener {
	void onRangeChanged(TrimSeekBar view, float min, float max, int activeThumb, MotionEvent event);
}
