/*
 * Seeks the GL view to a time given in seconds when posted. glView must exist, because it is not
 * checked for null.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

class PhotoSeekDelayRunnable implements Runnable {
    final EditorPhotoActivity editorPhotoActivity;
    private final float seekTime;

    PhotoSeekDelayRunnable(EditorPhotoActivity editorPhotoActivity, float seekTime) {
        this.editorPhotoActivity = editorPhotoActivity;
        this.seekTime = seekTime;
    }

    public void run() {
        EdLog.logInfo("Seek", "seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 2: ~");
        // Seconds become milliseconds plus 10; for example, 1.5 seconds seeks to 1510.
        editorPhotoActivity.glView.seekVideo((int) (seekTime * 1000) + 10);
    }
}
