/*
 * Handles the picture option for the drawing background: logs an analytics event, closes the open
 * panels, then starts image picking through the activity.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class PictureBackgroundClickListener implements View.OnClickListener {
    final PaintPadActivity activity;

    PictureBackgroundClickListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "CLICK_PICTURE_SET_DRAW_BACKGROUND");
        activity.hidePanels();
        activity.pickImage();
    }
}
