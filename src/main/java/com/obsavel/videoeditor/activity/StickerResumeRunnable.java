/*
 * Resumes pins on the sticker screen's GL view, skipping the call when the view is null.
 */
package com.obsavel.videoeditor.activity;

class StickerResumeRunnable implements Runnable {
    private final ConfigStickerActivity activity;

    StickerResumeRunnable(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.glView != null) {
            activity.glView.playPins();
        }
    }
}
