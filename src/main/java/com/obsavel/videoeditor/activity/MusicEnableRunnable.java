/*
 * Re-enables both the preview button and the preview container when posted, restoring the music
 * screen's preview controls.
 */
package com.obsavel.videoeditor.activity;

/**
 * Runnable中恢复界面按钮状态.
 */
class MusicEnableRunnable implements Runnable {
    final ConfigMusicActivity activity;

    MusicEnableRunnable(ConfigMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.previewBtn.setEnabled(true);
        activity.previewContainer.setEnabled(true);
    }
}
