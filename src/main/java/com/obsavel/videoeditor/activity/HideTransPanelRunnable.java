/*
 * Starts playback in the activity's GL view, then removes the preview button from the layout by
 * setting it to GONE.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class HideTransPanelRunnable implements Runnable {
  final ConfigTransActivity activity;

  HideTransPanelRunnable(ConfigTransActivity configtransactivity) {
    activity = configtransactivity;
  }

  public void run() {
    activity.glView.startPlayback();
    activity.previewButton.setVisibility(View.GONE);
  }
}
