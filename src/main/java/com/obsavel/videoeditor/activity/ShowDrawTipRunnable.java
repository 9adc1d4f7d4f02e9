package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/**
 * Shows the doodle guide tip anchored on the timeline view.
 */
class ShowDrawTipRunnable implements Runnable {
    final ConfigDrawActivity activity;

    ShowDrawTipRunnable(ConfigDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PopupTipHelper.showCenterTip(activity, activity.timelineView, R.string.draw_popmsg, 0, 0, 0);
    }
}
