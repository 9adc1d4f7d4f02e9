/*
 * Shows the popup_tap_clip_tips bubble centered on the activity's timeline view, passing zero for
 * each remaining numeric argument.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/**
 * 显示气泡提示
 */
class TapClipTipsRunnable implements Runnable {

    final ConfigTextActivity activity;
    TapClipTipsRunnable(ConfigTextActivity configTextActivity){
        activity = configTextActivity;
    }

    @Override
    public void run() {
        PopupTipHelper.showCenterTip(activity, activity.timelineView, R.string.popup_tap_clip_tips, 0, 0, 0);
    }
}
