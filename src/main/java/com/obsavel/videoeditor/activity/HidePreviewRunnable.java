/*
 * When posted, starts video playback on the GL surface, stops voice playback, and hides the
 * preview button, in that order.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class HidePreviewRunnable implements Runnable {
    final ConfigVoiceActivity activity;

    HidePreviewRunnable(ConfigVoiceActivity configvoiceactivity) {
        activity = configvoiceactivity;
    }

    @Override
    public void run() {
        activity.mGLSurfaceView.startPlayback();
        activity.stopVoicePlayback();
        activity.previewButton.setVisibility(View.GONE);
    }
}
