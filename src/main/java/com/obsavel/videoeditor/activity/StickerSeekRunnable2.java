package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

class StickerSeekRunnable2 implements Runnable {
    private final ConfigStickerActivity activity;
    private final float seekTime;

    StickerSeekRunnable2(ConfigStickerActivity activity, float seekTime) {
        this.activity = activity;
        this.seekTime = seekTime;
    }

    /**
     * Seeks to seekTime in milliseconds plus 10 ms; for example 2.5 s becomes 2510.
     */
    public void run() {
        EdLog.logInfo("Seek",
            "seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 2: ~");
        activity.glView.seekVideo(((int) (seekTime * 1000)) + 10);
    }
}
