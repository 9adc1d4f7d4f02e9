/*
 * Records an analytics event for the tap, then opens SettingHelpActivity from the settings screen
 * with an explicit intent built on the activity's context.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Click listener for the "frequently asked questions" setting.
 */
class SettingFaqClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingFaqClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.context, "SETTING_CLICK_FAQ");
        Intent intent = new Intent();
        intent.setClass(activity.context, SettingHelpActivity.class);
        activity.startActivity(intent);
    }
}
