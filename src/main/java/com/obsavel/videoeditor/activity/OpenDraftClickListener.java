/*
 * Opens the paint draft list. It hides the panels, logs an event and starts PaintDraftActivity for
 * a result with request code 3, so the reply reaches the paint pad tagged with that code.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class OpenDraftClickListener implements View.OnClickListener {
    final PaintPadActivity activity;

    OpenDraftClickListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.hidePanels();
        MobclickAgent.onEvent(activity, "CLICK_INTO_DRAFT_PAINTPAD");
        Intent localIntent = new Intent();
        localIntent.setClass(activity,
                PaintDraftActivity.class);
        activity.startActivityForResult(localIntent, 3);
    }
}
