/*
 * Seeks glView's video to a time given in seconds, offset 10 ms past it.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * seek视频到指定时间后10毫秒.
 */
class MusicSeekVideoRunnable implements Runnable {
    final ConfigMusicActivity activity;

    private final float seekSeconds;

    MusicSeekVideoRunnable(ConfigMusicActivity activity, float seekSeconds) {
        this.activity = activity;
        this.seekSeconds = seekSeconds;
    }

    @Override
    public void run() {
        EdLog.logInfo("Seek",
                "seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 2: ~");
        // Seconds become milliseconds plus 10, so a seek to 1.25 s lands at 1260 ms.
        activity.glView.seekVideo((int)(seekSeconds * 1000) + 10);
    }
}
