/*
 * Seeks the sticker screen's player to activity.renderTime, then moves the timeline and time label
 * to that time and rebuilds the sticker view. Only a video clip at clipIndex gets a video seek,
 * and clip start times come from clipManager.
 */
package com.obsavel.videoeditor.activity;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

/**
 * Runnable中设置clip显示时间.
 */
class StickerSeekRunnable implements Runnable {
    final ConfigStickerActivity activity;

    StickerSeekRunnable(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediaClip curMC = activity.mediaDatabase.getClip(activity.clipIndex);
        if (curMC != null) {
            if (curMC.mediaType == VideoEditData.VIDEO_TYPE) {
                // 视频
                float curVideoClipStartTime = activity.clipManager
                        .getClipStartTime(activity.clipIndex);
                // The target is measured inside the video file. For a trim start of 500 ms, a clip
                // start of 4.0 s and a renderTime of 4.2 s, it is 500 + 200 = 700 ms.
                int trimStartTime = curMC.getTrimStartTime()
                        + (int) ((activity.renderTime - curVideoClipStartTime) * 1000);
                activity.glView.seekVideo(trimStartTime);
            }
        }
        activity.timelineView.seekTo((int) (activity.renderTime * 1000), false);
        activity.seekView.setText(SystemUtility
                .getTimeMinSecFormt((int) (activity.renderTime * 1000)));
        // The sticker view is rebuilt last, after the timeline and label already show the new
        // time.
        activity.initStickerView();
    }
}
