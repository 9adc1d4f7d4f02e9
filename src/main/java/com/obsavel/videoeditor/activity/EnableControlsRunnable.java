/*
 * Re-enables the preview button and preview surface when posted, so both accept input again after
 * being disabled.
 */
package com.obsavel.videoeditor.activity;

class EnableControlsRunnable implements Runnable {
    final ConfigVoiceActivity activity;

    EnableControlsRunnable(ConfigVoiceActivity configvoiceactivity) {
        activity = configvoiceactivity;
    }

    @Override
    public void run() {
        activity.previewButton.setEnabled(true);
        activity.previewSurfaceView.setEnabled(true);
    }
}
