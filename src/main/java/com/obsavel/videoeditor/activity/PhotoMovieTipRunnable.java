/*
 * Shows the default-music tip for photo movies as a centered tip over the activity's timeline
 * view, with the shared 0, 10, 0 arguments.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/**
 * Runnable弹出相册电影默认音乐提示.
 */
class PhotoMovieTipRunnable implements Runnable {
    final ConfigMusicActivity activity;

    PhotoMovieTipRunnable(ConfigMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PopupTipHelper.showCenterTip(activity,
                activity.timelineView, R.string.default_music_tip_photomovie, 0, 10, 0);
    }
}
