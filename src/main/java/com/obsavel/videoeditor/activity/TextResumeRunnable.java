/*
 * Resumes pins on the text screen's preview view, skipping the call when the preview is null.
 */
package com.obsavel.videoeditor.activity;

class TextResumeRunnable implements Runnable {
    private final ConfigTextActivity activity;

    TextResumeRunnable(ConfigTextActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.previewView != null) {
            activity.previewView.playPins();
        }
    }
}
