/*
 * Posted with a delay after preview playback pauses, it re-enables the preview button and
 * container so the user can toggle playback again.
 */
package com.obsavel.videoeditor.activity;

class EnableButtonsRunnable implements Runnable {
  final PreviewControlClickListener listener;

  EnableButtonsRunnable(PreviewControlClickListener previewcontrolclicklistener) {
    listener = previewcontrolclicklistener;
  }

  public void run() {
    listener.activity.previewButton.setEnabled(true);
    listener.activity.previewContainer.setEnabled(true);
  }
}
