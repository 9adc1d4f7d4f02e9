/*
 * Starts GL preview playback on the sticker screen, then binds the clip services and hides the
 * preview button, in that order.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**配置贴纸 */
class StickerStopRunnable implements Runnable {
    private final ConfigStickerActivity activity;

    StickerStopRunnable(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.glView.startPlayback();
        activity.bindClipServices();
        activity.previewButton.setVisibility(View.GONE);
    }
}
