package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.OnRangeValueListener;
import com.obsavel.videoeditor.tool.RangeSeekBar;

import org.melvetor.danmaku.helper.SystemUtility;

/**
 * Takes the trim range from the range seek bar (its values are shares of its absolute maximum,
 * scaled here to the video duration in ms) and shows the frame at the moved thumb.
 */
class TrimRangeSeekBarListener implements OnRangeValueListener<Number> {

    final TrimActivity activity;

    TrimRangeSeekBarListener(TrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValuesChanged(RangeSeekBar<Number> rangeSeekBar, Number min, Number max, int thumb) {
        double absoluteMax = rangeSeekBar.getAbsoluteMaxValue().doubleValue();
        activity.trimStart = (int) (min.doubleValue() / absoluteMax * activity.maxDuration);
        activity.trimEnd = (int) (max.doubleValue() / absoluteMax * activity.maxDuration);
        activity.trimStartText.setText(SystemUtility.getTimeString(activity.trimStart));
        activity.trimEndText.setText(SystemUtility.getTimeString(activity.trimEnd));
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(thumb == 0 ? activity.trimStart : activity.trimEnd);
        }
    }
}
