/*
 * Shows the music hint string as a centered tip over the activity's timeline view, using the same
 * 0, 10, 0 placement arguments as the other tips.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/**
 * Runnable弹出音乐提示.
 */
class MusicPopTipRunnable implements Runnable {
    final ConfigMusicActivity activity;

    MusicPopTipRunnable(ConfigMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PopupTipHelper.showCenterTip(activity,
                activity.timelineView, R.string.music_popmsg, 0, 10, 0);
    }
}
