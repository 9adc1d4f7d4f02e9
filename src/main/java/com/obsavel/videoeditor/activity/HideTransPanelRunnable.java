package com.obsavel.videoeditor.activity;

/**
 * Resumes playback and hides the preview button.
 */
class HideTransPanelRunnable implements Runnable {
  final ConfigTransActivity activity;

  HideTransPanelRunnable(ConfigTransActivity configtransactivity) {
    activity = configtransactivity;
  }

  public void run() {
    activity.glView.startPlayback();
    // 8 is View.GONE.
    activity.previewButton.setVisibility(8);
  }
}
