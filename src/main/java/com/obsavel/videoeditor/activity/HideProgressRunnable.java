package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * Refreshes the GL preview and hides the preview button.
 */
class HideProgressRunnable implements Runnable {
    final ConfigFilterActivity activity;

    HideProgressRunnable(ConfigFilterActivity configfilteractivity) {
        activity = configfilteractivity;
    }

    @Override
    public void run() {
        activity.glView.startPlayback();
        activity.previewButton.setVisibility(View.GONE);
    }
}
