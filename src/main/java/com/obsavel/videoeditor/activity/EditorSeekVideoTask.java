/*
 * Seeks glView's video to a stored time given in seconds, converted to whole milliseconds plus 10
 * (5.5 becomes 5510). EditorStateHandler posts it with a delay after a video is prepared, and
 * nothing happens if glView is gone by then.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

class EditorSeekVideoTask implements Runnable {
    final EditorStateHandler handler;
    private final float seekTime;

    EditorSeekVideoTask(EditorStateHandler editorStateHandler, float seekTime) {
        this.handler = editorStateHandler;
        this.seekTime = seekTime;
    }

    public void run() {
        EdLog.logInfo("Seek", "seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 2: ~");
        if (handler.activity.glView != null) {
            handler.activity.glView.seekVideo((int) (this.seekTime * 1000.0f) + 10);
        }
    }
}
