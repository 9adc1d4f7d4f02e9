/*
 * Posted after the play button starts playback; turns the play button and preview container back
 * on once the response delay passes.
 */
package com.obsavel.videoeditor.activity;

class DelayedPreviewButtonsEnabler implements Runnable {

    final ConfigFilterClickListener listener;

    DelayedPreviewButtonsEnabler(ConfigFilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.previewButton.setEnabled(true);
        listener.activity.previewContainer.setEnabled(true);
    }
}
