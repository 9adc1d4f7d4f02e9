/*
 * Starts preview playback on the text screen, calls ensureServicesBound, then hides the preview
 * button, in that order.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/** 开始播放并隐藏预览按钮 */
class TextStopRunnable implements Runnable {
    private final ConfigTextActivity activity;

    TextStopRunnable(ConfigTextActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.previewView.startPlayback();
        activity.ensureServicesBound();
        activity.previewButton.setVisibility(View.GONE);
    }
}
