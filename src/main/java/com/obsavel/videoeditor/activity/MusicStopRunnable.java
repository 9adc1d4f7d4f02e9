/*
 * Starts glView playback and the activity's audio together, then hides the preview button while
 * playback runs.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * Runnable中开始glview播放并隐藏预览按钮.
 */
class MusicStopRunnable implements Runnable {
    final ConfigMusicActivity activity;

    MusicStopRunnable(ConfigMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.glView.startPlayback();
        activity.startAudioService();
        activity.previewBtn.setVisibility(View.GONE);
    }
}
