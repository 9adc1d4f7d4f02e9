/*
 * Mirrors the default-surface callback for the VLC surface: creation starts a player with the flag
 * false and the activity's vlcPath, destruction calls destroyPlayer with false, and size changes
 * rebind the current player's display.
 */
package com.obsavel.videoeditor.activity;

import android.view.SurfaceHolder;
import android.view.View;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * SurfaceHolder.Callback for the VLC surface view in ScreenshotActivity.
 */
class ScreenshotVlcSurfaceCallback implements SurfaceHolder.Callback {

    final ScreenshotActivity activity;

    ScreenshotVlcSurfaceCallback(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        EdLog.logVerbose("emmaplayer", "destroyMediaPlayer\n");
        activity.destroyPlayer(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        EdLog.logInfo("cxs", "mSurfaceHolderVlc start");
        activity.initPlayer(false, activity.pathList.get(activity.currentIndex), activity.vlcPath);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
            int width, int height) {
        if (activity.defaultSurfaceView.getVisibility() == View.VISIBLE) {
        }
        // The display is rebound whatever the default surface's visibility is.
        activity.mediaPlayer.setDisplay(holder);
    }
}
