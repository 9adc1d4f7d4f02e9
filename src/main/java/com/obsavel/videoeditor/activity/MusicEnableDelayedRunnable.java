/*
 * Turns the preview button and preview container back on when run, ending a period in which
 * preview taps were blocked.
 */
package com.obsavel.videoeditor.activity;

/**
 * Runnable中恢复预览按钮的点击.
 */
class MusicEnableDelayedRunnable implements Runnable {
    final ConfigMusicActivity activity;

    MusicEnableDelayedRunnable(ConfigMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.previewBtn.setEnabled(true);
        activity.previewContainer.setEnabled(true);
    }
}
