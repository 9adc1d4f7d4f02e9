package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

/**
 * Shows the voice_popmsg tip centred on the activity's timeline view when posted.
 */
class VoicePopupRunnable implements Runnable {
    final ConfigVoiceActivity activity;

    VoicePopupRunnable(ConfigVoiceActivity configvoiceactivity) {
        activity = configvoiceactivity;
    }

    @Override
    public void run() {
        PopupTipHelper.showCenterTip(activity, activity.timelineView,
                R.string.voice_popmsg, 0, 0, 0);
    }
}
