package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

/**
 * Play/pause button of the split screen.
 */
class VideoClickListener implements View.OnClickListener {

    final SplitActivity activity;

    VideoClickListener(SplitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mediaPlayer != null) {
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.pause();
                activity.videoButton.setBackgroundResource(R.drawable.btn_preview_play_select);
            } else {
                activity.mediaPlayer.start();
                activity.videoButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
            }
        }
    }
}
