/*
 * Ignores the activity it is given, and its onClick does nothing, so taps have no effect.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * Click listener that does nothing.
 */
class SettingEmptyClickListener implements View.OnClickListener {

    SettingEmptyClickListener(SettingActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
