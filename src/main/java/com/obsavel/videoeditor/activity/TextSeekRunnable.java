/*
 * Seeks the text preview to a time fixed at construction. The time is converted from seconds to
 * whole milliseconds with 10 added, e.g. 2.0 s seeks to 2010.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

class TextSeekRunnable implements Runnable {
    private final ConfigTextActivity activity;
    private final float seekTime;

    TextSeekRunnable(ConfigTextActivity activity, float seekTime) {
        this.activity = activity;
        this.seekTime = seekTime;
    }

    public void run() {
        EdLog.logInfo("Seek",
            "seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 2: ~");
        activity.previewView.seekVideo((int) (seekTime * 1000) + 10);
    }
}
