/*
 * Delayed seek posted for a video-prepared message. It converts the stored local time from seconds
 * to ms and adds 10, so 5.0 s seeks to 5010; it is skipped if the GL view is gone.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

class TransSeekVideoTask implements Runnable {
    private final float seekTime;
    final PlaybackHandler handler;

    TransSeekVideoTask(PlaybackHandler handler, float seekTime) {
        this.handler = handler;
        this.seekTime = seekTime;
    }

    @Override
    public void run() {
        EdLog.logInfo("Seek", "seekVideo " + "EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 2: ~");
        if (handler.activity.glView != null) {
            handler.activity.glView.seekVideo((int) (seekTime * 1000) + 10);
        }

    }
}
