/*
 * Calls playPins on the activity's glView when run, doing nothing if the view has not been
 * created.
 */
package com.obsavel.videoeditor.activity;

/**
 * Runnable中让glview渲染.
 */
class MusicRenderRunnable implements Runnable {
    final ConfigMusicActivity activity;

    MusicRenderRunnable(ConfigMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.glView != null) {
            activity.glView.playPins();
        }
    }
}
