/*
 * Shows the tap-a-clip tip centered over the sticker screen's timeline, passing 0, 0, 0 rather
 * than the music screen's 0, 10, 0.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/**
 * 弹出点击片段提示气泡.
 */
class StickerTipRunnable implements Runnable {
    final ConfigStickerActivity activity;

    StickerTipRunnable(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PopupTipHelper.showCenterTip(activity,
                activity.timelineView, R.string.popup_tap_clip_tips, 0, 0, 0);
    }
}
