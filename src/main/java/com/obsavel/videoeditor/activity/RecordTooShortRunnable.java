/*
 * Shows the record_too_short tip centred on the add-voice button. ConfigVoiceHandler posts it with
 * a delay when finishing a recording returns 1.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PopupTipHelper;

class RecordTooShortRunnable implements Runnable {
    final ConfigVoiceHandler handler;

    RecordTooShortRunnable(ConfigVoiceHandler configvoicehandler) {
        handler = configvoicehandler;
    }

    @Override
    public void run() {
        PopupTipHelper.showCenterTip(handler.activity,
                handler.activity.add_voice_btn, R.string.record_too_short, 0,
                0, 0);
    }
}
