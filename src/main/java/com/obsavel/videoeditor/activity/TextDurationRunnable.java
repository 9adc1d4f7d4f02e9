/*
 * Reads the total duration from the clip controller's database and passes it in milliseconds to
 * the timeline and length label. The delete button is re-enabled in every case, even when no
 * database is available.
 */
package com.obsavel.videoeditor.activity;

import org.melvetor.danmaku.helper.SystemUtility;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * mediabase 更新后刷新总时长与时间轴
 */
class TextDurationRunnable implements Runnable {
    private final ConfigTextActivity activity;

    TextDurationRunnable(ConfigTextActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.clipController.getFxMediaDatabase() != null) {
            activity.totalDuration = activity.clipController.getFxMediaDatabase().getTotalDuration();
            // Seconds become whole milliseconds, e.g. 8.25 becomes 8250, used by both the timeline
            // and the label.
            activity.durationMs = (int) (activity.totalDuration * 1000);
            activity.timelineView.setMediaDatabase(activity.mediaDatabase, activity.durationMs);
            activity.lengthView.setText(""
                + SystemUtility.getTimeMinSecFormt((int) (activity.totalDuration * 1000)));
            EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "changeGlViewSizeDynamic--->"
                + activity.totalDuration);
        }
        activity.deleteTextButton.setEnabled(true);
    }
}
