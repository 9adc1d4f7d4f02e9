package com.obsavel.videoeditor.activity;

/**
 * RenderRefreshTask
 * - Deferred task that starts playback on the GL view once the video is prepared.
 */
class RenderRefreshTask implements Runnable {

    final ConfigFilterHandler handler;

    RenderRefreshTask(ConfigFilterHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // glView may be cleared during the 250 ms delay, so it is checked before starting.
        if (handler.activity.glView != null) {
            handler.activity.glView.playPins();
        }
    }
}
