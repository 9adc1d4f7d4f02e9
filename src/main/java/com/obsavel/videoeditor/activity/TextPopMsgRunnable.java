/*
 * Shows the subtitle hint string as a centered tip over the timeline view, with the extra
 * arguments 0, 10 and 0.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/** 文案提示 */
class TextPopMsgRunnable implements Runnable {
    private final ConfigTextActivity activity;

    TextPopMsgRunnable(ConfigTextActivity activity) {
        this.activity = activity;
    }

    public void run() {
        PopupTipHelper.showCenterTip(activity, activity.timelineView,
            R.string.subtitle_popmsg, 0, 10, 0);
    }
}
