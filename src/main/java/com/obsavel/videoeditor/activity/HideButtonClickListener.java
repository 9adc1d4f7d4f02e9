/*
 * Hides and disables the play button and calls setPlaying with the current playing state. It then
 * restores the button's enabled state after the delay_response_time resource, through
 * ReenableButtonRunnable.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

// 隐藏播放按钮
class HideButtonClickListener implements View.OnClickListener {

    final EditorActivity activity;

    HideButtonClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View v) {

        if (activity.glView != null) {
            activity.playButton.setVisibility(View.GONE);
            activity.playButton.setEnabled(false);
            activity.setPlaying(activity.glView.isPlaying(), true);

            // Only the enabled state comes back later; the visibility stays GONE.
            activity.eventHandler.postDelayed(new ReenableButtonRunnable(this),
                    activity.getResources().getInteger(R.integer.delay_response_time));
        }
    }
}
