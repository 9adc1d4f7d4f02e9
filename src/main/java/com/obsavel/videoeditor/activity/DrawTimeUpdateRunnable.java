/*
 * Brings the drawing screen's video, timeline and time label to activity.renderTime, then rebuilds
 * the sticker view. Only a video clip at initialClipIndex gets a video seek; other clips just move
 * the timeline and label.
 */
package com.obsavel.videoeditor.activity;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

class DrawTimeUpdateRunnable implements Runnable {
    final ConfigDrawActivity activity;

    DrawTimeUpdateRunnable(ConfigDrawActivity configdrawactivity) {
        activity = configdrawactivity;
    }

    @Override
    public void run() {
        MediaClip mediaClip = activity.mediaDatabase
                .getClip(activity.initialClipIndex);
        if (mediaClip != null && mediaClip.mediaType == VideoEditData.VIDEO_TYPE) {
            // Despite its name, endTime is the start time of the clip in seconds.
            float endTime = activity.clipManager
                    .getClipStartTime(activity.initialClipIndex);
            // The offset into the clip is added to the clip's trim start. For example, a clip
            // starting at 4.0 s with renderTime 5.5 s and trim start 2000 ms seeks to 2000 + 1500
            // = 3500 ms.
            activity.renderer.seekVideo(mediaClip.getTrimStartTime()
                    + (int) (1000F * (activity.renderTime - endTime)));
        }
        activity.timelineView.seekTo(
                (int) (1000F * activity.renderTime), false);
        activity.seekTextView
                .setText(SystemUtility
                        .getTimeMinSecFormt((int) (1000F * activity.renderTime)));
        activity.initStickerFreePuzzleView();
    }
}
