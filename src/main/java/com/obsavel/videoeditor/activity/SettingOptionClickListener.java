/*
 * Opens one of two application-wide links through the activity's openUrl, picked by the mode fixed
 * at construction.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.VideoEditorApplication;

/**
 * Click listener that opens one of two links depending on the mode.
 */
class SettingOptionClickListener implements View.OnClickListener {

    final SettingActivity activity;
    private final int mode;

    SettingOptionClickListener(SettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Mode 1 opens primaryLinkUrl, mode 2 opens secondaryLinkUrl, and any other value makes
        // the tap do nothing.
        if (mode == 1) {
            activity.openUrl(VideoEditorApplication.primaryLinkUrl);
        } else if (mode == 2) {
            activity.openUrl(VideoEditorApplication.secondaryLinkUrl);
        }
    }
}
