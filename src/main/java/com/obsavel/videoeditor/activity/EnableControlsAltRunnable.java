/*
 * Re-enables the preview button and preview surface when posted, giving input back to both
 * controls.
 */
package com.obsavel.videoeditor.activity;

class EnableControlsAltRunnable implements Runnable {
    final ConfigVoiceActivity activity;

    EnableControlsAltRunnable(ConfigVoiceActivity configvoiceactivity) {
        activity = configvoiceactivity;
    }

    @Override
    public void run() {
        activity.previewButton.setEnabled(true);
        activity.previewSurfaceView.setEnabled(true);
    }
}
