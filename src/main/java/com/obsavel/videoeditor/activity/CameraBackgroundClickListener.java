/*
 * Handles a tap on the camera option for the drawing background: records an analytics event,
 * closes the paint pad's open panels, then starts photo capture through the activity.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CameraBackgroundClickListener implements View.OnClickListener {
    final PaintPadActivity activity;

    CameraBackgroundClickListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "CLICK_CAMERA_SET_DRAW_BACKGROUND");
        activity.hidePanels();
        activity.takePhoto();
    }
}
