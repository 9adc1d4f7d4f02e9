/*
 * Refreshes the sticker screen after the media database changes. It reads the total duration from
 * the clip manager and pushes it in milliseconds to the timeline and length label. It then
 * re-enables the delete button whether or not a database was found.
 */
package com.obsavel.videoeditor.activity;

import org.melvetor.danmaku.helper.SystemUtility;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * 刷新总时长与时间轴
 */
class StickerDurationRunnable implements Runnable {
    private final ConfigStickerActivity activity;

    StickerDurationRunnable(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.clipManager.getFxMediaDatabase() != null) {
            activity.maxRenderTime = activity.clipManager.getFxMediaDatabase().getTotalDuration();
            // Seconds become whole milliseconds, e.g. 12.5 becomes 12500, and the timeline and
            // label both use this value.
            activity.seekOffset = (int) (activity.maxRenderTime * 1000);
            activity.timelineView.setData(activity.mediaDatabase, activity.seekOffset);
            activity.lengthView.setText(""
                    + SystemUtility.getTimeMinSecFormt((int) (activity.maxRenderTime * 1000)));
            EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "changeGlViewSizeDynamic--->"
                    + activity.maxRenderTime);
        }
        
        activity.deleteStickerButton.setEnabled(true);
        // Records the GL view's current X and Y into defaultRotation and defaultScale.
        activity.defaultRotation = activity.glView.getX();
        activity.defaultScale = activity.glView.getY();
    }
}
