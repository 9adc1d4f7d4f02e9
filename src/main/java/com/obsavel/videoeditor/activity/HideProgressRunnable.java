package com.obsavel.videoeditor.activity;

/**
 * Refreshes the GL preview and hides the preview button. The value 8 is View.GONE.
 */
class HideProgressRunnable implements Runnable {
    final ConfigFilterActivity activity;

    HideProgressRunnable(ConfigFilterActivity configfilteractivity) {
        activity = configfilteractivity;
    }

    @Override
    public void run() {
        activity.glView.startPlayback();
        activity.previewButton.setVisibility(8);
    }
}
