/*
 * Posted 250 ms after a video-prepared message to call playPins on the GL view, and skipped if the
 * view is gone.
 */
package com.obsavel.videoeditor.activity;

class DelayedRenderTask implements Runnable {
    final PlaybackHandler handler;

    DelayedRenderTask(PlaybackHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {

        if (handler.activity.glView != null) {
            handler.activity.glView.playPins();
        }
    }
}
