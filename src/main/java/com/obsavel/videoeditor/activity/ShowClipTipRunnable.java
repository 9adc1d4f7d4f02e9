/*
 * Shows the tap-a-clip tip centred on a ConfigDrawActivity's timeline view; unlike the other
 * runnables here, it works on ConfigDrawActivity rather than EditorActivity.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

class ShowClipTipRunnable implements Runnable {

    final ConfigDrawActivity activity;

    ShowClipTipRunnable(ConfigDrawActivity configdrawactivity) {
        activity = configdrawactivity;
    }

    @Override
    public void run() {
        PopupTipHelper.showCenterTip(activity, activity.timelineView, R.string.popup_tap_clip_tips,
                0, 0, 0);
    }
}
