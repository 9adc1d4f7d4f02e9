/*
 * Shows the sticker hint string as a centered tip over the timeline view, passing the helper the
 * extra arguments 0, 10 and 0.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/**
 * 显示贴纸提示文案
 */
class StickerPopMsgRunnable implements Runnable {
    private final ConfigStickerActivity activity;

    StickerPopMsgRunnable(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        PopupTipHelper.showCenterTip(activity, activity.timelineView, R.string.sticker_popmsg,
                0, 10, 0);
    }
}
