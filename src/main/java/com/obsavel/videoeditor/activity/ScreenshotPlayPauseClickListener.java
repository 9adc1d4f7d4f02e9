/*
 * Toggles playback of the activity's current player and swaps the button background to show the
 * action the next tap will perform.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

/**
 * Play/pause button click listener for ScreenshotActivity.
 */
class ScreenshotPlayPauseClickListener implements View.OnClickListener {

    final ScreenshotActivity activity;

    ScreenshotPlayPauseClickListener(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no player exists.
        if (activity.mediaPlayer != null) {
            if (activity.mediaPlayer.isPlaying()) {
                if (null != activity.mediaPlayer) {
                    activity.mediaPlayer.pause();
                }
                activity.playPauseButton
                        .setBackgroundResource(R.drawable.btn_preview_play_select);
            } else {
                if (null != activity.mediaPlayer)
                    activity.mediaPlayer.start();
                activity.playPauseButton
                        .setBackgroundResource(R.drawable.btn_preview_pause_select);
                // Only the resume path asks the activity to schedule a UI update, passing 4;
                // pausing schedules nothing.
                activity.scheduleUiUpdate(4);
            }
        }
    }
}
