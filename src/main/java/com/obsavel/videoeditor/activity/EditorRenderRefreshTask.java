/*
 * Restarts glView's pin playback when run, and does nothing if the view is gone;
 * EditorStateHandler posts it 250 ms after a video is prepared.
 */
package com.obsavel.videoeditor.activity;

class EditorRenderRefreshTask implements Runnable {
    final EditorStateHandler handler;

    EditorRenderRefreshTask(EditorStateHandler editorStateHandler) {
        this.handler = editorStateHandler;
    }

    public void run() {
        if (handler.activity.glView != null) {
            handler.activity.glView.playPins();
        }
    }
}
