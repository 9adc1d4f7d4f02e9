package com.obsavel.videoeditor.activity;

import android.view.SurfaceHolder;

/**
 * Surface of the default player in TrimActivity or SplitActivity: opens the selected video when
 * the surface exists and releases the player with it.
 */
class DefSurfaceCallback implements SurfaceHolder.Callback {

    final TrimActivity trimActivity;
    final SplitActivity splitActivity;
    final boolean useDefPlayer;

    DefSurfaceCallback(TrimActivity activity) {
        this(activity, null, true);
    }

    DefSurfaceCallback(SplitActivity activity) {
        this(null, activity, true);
    }

    DefSurfaceCallback(TrimActivity trimActivity, SplitActivity splitActivity, boolean useDefPlayer) {
        this.trimActivity = trimActivity;
        this.splitActivity = splitActivity;
        this.useDefPlayer = useDefPlayer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (trimActivity != null) {
            trimActivity.createMediaPlayer(useDefPlayer, trimActivity.playlist.get(trimActivity.selectedIndex), holder);
        } else {
            splitActivity.openVideo(useDefPlayer, splitActivity.playlist.get(splitActivity.selectedIndex), holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (trimActivity != null) {
            trimActivity.mediaPlayer.setDisplay(holder);
        } else {
            splitActivity.mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (trimActivity != null) {
            trimActivity.destroyMediaPlayer(useDefPlayer);
        } else {
            splitActivity.destroyMediaPlayer(useDefPlayer);
        }
    }
}
