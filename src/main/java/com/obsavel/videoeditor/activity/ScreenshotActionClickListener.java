/*
 * Forwards a tap on the action button straight to ScreenshotActivity.takeScreenshot, keeping no
 * state beyond the activity reference.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * Action button click listener — triggers takeScreenshot().
 */
class ScreenshotActionClickListener implements View.OnClickListener {

    final ScreenshotActivity activity;

    ScreenshotActionClickListener(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.takeScreenshot();
    }
}
