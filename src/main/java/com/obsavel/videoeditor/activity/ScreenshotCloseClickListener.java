/*
 * Closes ScreenshotActivity when the close button is tapped by calling finish, with no
 * confirmation or cleanup of its own.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * Close button click listener for ScreenshotActivity.
 */
class ScreenshotCloseClickListener implements View.OnClickListener {

    final ScreenshotActivity activity;

    ScreenshotCloseClickListener(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
