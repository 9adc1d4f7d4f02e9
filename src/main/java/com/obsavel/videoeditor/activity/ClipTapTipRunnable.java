/*
 * Shows the tap-a-clip tip centered over the activity's timeline view when run, passing the fixed
 * 0, 10, 0 arguments straight through to PopupTipHelper.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/**
 * Runnable弹出点击片段提示.
 */
class ClipTapTipRunnable implements Runnable {
    final ConfigMusicActivity activity;

    ClipTapTipRunnable(ConfigMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PopupTipHelper.showCenterTip(activity,
                activity.timelineView, R.string.popup_tap_clip_tips, 0, 10, 0);
    }
}
