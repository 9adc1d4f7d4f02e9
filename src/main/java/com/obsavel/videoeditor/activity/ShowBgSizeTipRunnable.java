/*
 * Shows the click_to_set_bg_size tip to the right of the activity's settings layout through
 * PopupTipHelper.showRightTip, with zero offsets.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

class ShowBgSizeTipRunnable implements Runnable {

    final EditorActivity activity;

    ShowBgSizeTipRunnable(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        PopupTipHelper.showRightTip(activity, activity.settingsLayout,
                R.string.click_to_set_bg_size,
                0, 0, 3);
    }
}
