/*
 * Seeks the activity's player to the seek bar's value when the user drags it; the start and stop
 * tracking callbacks do nothing.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * SeekBar change listener for ScreenshotActivity playback.
 */
class ScreenshotSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ScreenshotActivity activity;

    ScreenshotSeekBarListener(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar s, int progress,
            boolean fromTouch) {
        // Only user touches seek; setProgress calls from code, such as the position updates in the
        // player handler, arrive with false and are ignored, so refreshes do not trigger seeks.
        if (fromTouch) {
            if (null != activity.mediaPlayer) {
                activity.mediaPlayer.seekTo(progress);
                EdLog.logInfo("cxs", "progress=" + progress);
            }
        }
    }
}
