/*
 * Routes clicks on the filter screen's preview area, play button and back and next bars to the
 * activity. Starting and pausing both first disable the play button and the preview container.
 * They then drive the GL view, its pins and the audio services together. Finally they post a task
 * that re-enables both controls after delay_response_time, so no second tap is handled while
 * playback is switching. Back and next both leave through exitToEditor and differ only in the flag
 * passed.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

class ConfigFilterClickListener implements View.OnClickListener {

    final ConfigFilterActivity activity;

    ConfigFilterClickListener(ConfigFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.conf_preview_container:
                // A tap on the preview area only acts while playing. It pauses playback, pins and
                // services, and shows the play button again.
                if (activity.glView.isPlaying()) {
                    activity.previewButton.setVisibility(View.VISIBLE);
                    activity.previewButton.setEnabled(false);
                    activity.previewContainer.setEnabled(false);

                    activity.glView.pausePlayback();
                    activity.glView.pausePins();
                    activity.pauseServices();

                    // Both controls stay disabled until this task runs after the configured delay;
                    // PreviewButtonsEnabler and DelayedPreviewButtonsEnabler do the same work.
                    activity.handler.postDelayed(new PreviewButtonsEnabler(this),
                            activity.getResources().getInteger(R.integer.delay_response_time));
                }
                break;

            case R.id.conf_btn_preview:
                // Only acts while stopped, the mirror of the case above: the play button is hidden
                // rather than shown, and video, pins and services are started.
                if (!activity.glView.isPlaying()) {
                    activity.previewButton.setVisibility(View.GONE);
                    activity.previewButton.setEnabled(false);
                    activity.previewContainer.setEnabled(false);

                    activity.glView.startPlayback();
                    activity.glView.playPins();
                    activity.startServices();

                    activity.glView.setAllTransOnlyShowIndex(1);

                    activity.handler.postDelayed(new DelayedPreviewButtonsEnabler(this),
                            activity.getResources().getInteger(R.integer.delay_response_time));
                }
                break;

            case R.id.rl_back:
                // Back passes false and next passes true; exitToEditor decides what the flag
                // means.
                activity.exitToEditor(false);
                break;

            case R.id.rl_next:
                activity.exitToEditor(true);
                break;

            default:
                // No action
        }
    }
}
