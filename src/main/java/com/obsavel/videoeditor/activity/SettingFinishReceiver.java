/*
 * Closes SettingActivity whenever a broadcast it is registered for arrives; the intent's action
 * and extras are not checked.
 */
package com.obsavel.videoeditor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that finishes SettingActivity when a broadcast is received.
 */
class SettingFinishReceiver extends BroadcastReceiver {

    final SettingActivity activity;

    SettingFinishReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
