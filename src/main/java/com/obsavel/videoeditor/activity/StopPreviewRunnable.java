/*
 * Stops GL surface playback when posted.
 */
package com.obsavel.videoeditor.activity;

class StopPreviewRunnable implements Runnable {
    final ConfigVoiceActivity activity;

    StopPreviewRunnable(ConfigVoiceActivity configvoiceactivity) {
        activity = configvoiceactivity;
    }

    @Override
    public void run() {
        // The surface may be gone by the time this runs, so a null surface is skipped.
        if (activity.mGLSurfaceView != null) {
            activity.mGLSurfaceView.stopPlayback();
        }
    }
}
