/*
 * Seeks the player to activity.renderTime, then brings the timeline cursor, time label and current
 * sound in line with that time. The video is seeked only when the clip at activity.clipIndex is a
 * video; image clips just update the timeline.
 */
package com.obsavel.videoeditor.activity;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

/**
 * Runnable中按当前渲染时间seek视频并同步时间轴.
 */
class MusicSeekRunnable implements Runnable {
    final ConfigMusicActivity activity;

    MusicSeekRunnable(ConfigMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediaClip curMC = activity.mediaDatabase.getClip(activity.clipIndex);
        if (curMC != null) {
            if (curMC.mediaType == VideoEditData.VIDEO_TYPE) {
                float curVideoClipStartTime = activity.dataManager
                        .getClipStartTime(activity.clipIndex);
                // The seek target is a position inside the video file, not on the project
                // timeline. For a clip starting at 2.0 s with a trim start of 1000 ms and a
                // renderTime of 3.5 s, the target is 1000 + 1500 = 2500 ms.
                int trimStartTime = curMC.getTrimStartTime()
                        + (int) ((activity.renderTime - curVideoClipStartTime) * 1000);
                activity.glView.seekVideo(trimStartTime);
            }
        }
        // The timeline always moves, even when no video seek happened, and the sound under the new
        // cursor becomes current.
        activity.timelineView.seekTo((int) (activity.renderTime * 1000), false);
        activity.textSeek.setText(SystemUtility
                .getTimeMinSecFormt((int) (activity.renderTime * 1000)));
        activity.currentSound = activity.timelineView.getSoundAtCursor(false);
        activity.updateMusicControls(activity.currentSound);
    }
}
