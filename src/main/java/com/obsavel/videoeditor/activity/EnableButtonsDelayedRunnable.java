/*
 * Posted with a delay after preview playback starts, it re-enables the preview button and preview
 * container of the activity reached through the click listener.
 */
package com.obsavel.videoeditor.activity;

class EnableButtonsDelayedRunnable implements Runnable {
  final PreviewControlClickListener listener;

  EnableButtonsDelayedRunnable(PreviewControlClickListener previewcontrolclicklistener) {
    listener = previewcontrolclicklistener;
  }

  public void run() {
    listener.activity.previewButton.setEnabled(true);
    listener.activity.previewContainer.setEnabled(true);
  }
}
