/*
 * For message code 0, logs the elapsed time of the last step, restarts the timer and shows a toast
 * with the saved path; other codes do nothing.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.video.ditorandroids.R;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.TimeUtil;

/**
 * Handler that shows a toast when the screenshot has been saved.
 */
class ScreenshotSavedHandler extends Handler {

    final ScreenshotActivity activity;

    ScreenshotSavedHandler(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            EdLog.logInfo("DoSnapshotNew", "shotGapTime 3 --- " + TimeUtil.getElapsedMillis());
            TimeUtil.startTimer();
            // savedPath is written by ScreenshotSnapshotRunnable before the capture runs; while it
            // is null no toast is shown.
            if (activity.savedPath != null) {
                EdToast.showToast(activity.context.getResources()
                        .getString(R.string.screenshots_have_been_saved)
                        + activity.savedPath, -1, 1);
            }
        }
    }
}
