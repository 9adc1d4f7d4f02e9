/*
 * Ties the default player's life to its surface: creation starts a player for the current path
 * with the flag true and defaultPath, destruction calls destroyPlayer with true, and size changes
 * rebind the display.
 */
package com.obsavel.videoeditor.activity;

import android.view.SurfaceHolder;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * SurfaceHolder.Callback for the default surface view in ScreenshotActivity.
 */
class ScreenshotDefaultSurfaceCallback implements SurfaceHolder.Callback {

    final ScreenshotActivity activity;

    ScreenshotDefaultSurfaceCallback(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.destroyPlayer(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        EdLog.logInfo("cxs", "mSurfaceHolderDef start");
        activity.initPlayer(true, activity.pathList.get(activity.currentIndex), activity.defaultPath);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
            int width, int height) {
        // The holder is handed to whichever player the activity currently keeps in mediaPlayer.
        activity.mediaPlayer.setDisplay(holder);
    }
}
