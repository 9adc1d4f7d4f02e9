/*
 * Shows the video-mute tip to the right of the mute button; CancelSoundClickListener posts it
 * after the popup_delay_time resource delay.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

class ShowMuteTipRunnable implements Runnable {

    final CancelSoundClickListener owner;

    ShowMuteTipRunnable(CancelSoundClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PopupTipHelper.showRightTip(owner.activity, owner.activity.muteButton,
                R.string.click_to_video_mute,
                0, 10, 3);
    }
}
