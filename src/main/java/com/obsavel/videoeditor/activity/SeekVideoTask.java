package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * SeekVideoTask
 * - Seeks the active video to a target position, given in seconds within the clip.
 */
class SeekVideoTask implements Runnable {

    final ConfigFilterHandler handler;
    private final float targetTime;

    SeekVideoTask(ConfigFilterHandler handler, float targetTime) {
        this.handler = handler;
        this.targetTime = targetTime;
    }

    @Override
    public void run() {
        EdLog.logInfo("Seek", "seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 2: ~");

        if (handler.activity.glView != null) {
            // targetTime is in seconds. The extra 10 ms lands just inside the target, so 3.5 s
            // seeks to 3510 ms.
            handler.activity.glView.seekVideo((int) (targetTime * 1000.0f) + 10);
        }
    }
}
