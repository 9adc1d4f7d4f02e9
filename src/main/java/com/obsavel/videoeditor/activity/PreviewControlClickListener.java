/*
 * Routes clicks on the config screen's back, next, preview container and preview button. Back and
 * next leave through exitWithResult with false and true. Tapping the container while playing stops
 * and pauses playback and pauses the services. Tapping the preview button while stopped starts
 * playback and the services. Either toggle disables both controls and posts a runnable that
 * re-enables them after the delay_response_time integer resource.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

class PreviewControlClickListener implements android.view.View.OnClickListener {
  final ConfigTransActivity activity;

  PreviewControlClickListener(
      ConfigTransActivity configtransactivity) {
    activity = configtransactivity;
  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_back:
        activity.exitWithResult(false);
      break;

      case R.id.rl_next:
        activity.exitWithResult(true);
      break;

      case R.id.conf_preview_container:
        if (activity.glView.isPlaying()) {
          // Buttons stay disabled until the delay passes to block rapid toggling.
          activity.previewButton.setVisibility(View.VISIBLE);
          activity.previewButton.setEnabled(false);
          activity.previewContainer.setEnabled(false);
          activity.glView.stopPlayback();
          activity.glView.pausePlayback();
          activity.pauseServices();
          activity.uiHandler.postDelayed(new EnableButtonsRunnable(this),
              activity.getResources().getInteger(R.integer.delay_response_time));
        }
      break;

      case R.id.conf_btn_preview:
        // Does nothing if playback is already running, so repeated taps cannot restart it.
        if (!activity.glView.isPlaying()) {
          activity.previewButton.setVisibility(View.GONE);
          activity.previewButton.setEnabled(false);
          activity.previewContainer.setEnabled(false);
          activity.glView.startPlayback();
          activity.glView.startPlayback();
          activity.startServices();
          // Sets the show-only index back to -1 whenever it holds another value, such as the 1
          // that ResetTransIndexRunnable sets.
          if (activity.glView.getAllTransOnlyShowIndex() != -1)
            activity.glView.setAllTransOnlyShowIndex(-1);
          activity.uiHandler.postDelayed(new EnableButtonsDelayedRunnable(this),
              activity.getResources().getInteger(R.integer.delay_response_time));
        }
      break;
    }
  }
}
