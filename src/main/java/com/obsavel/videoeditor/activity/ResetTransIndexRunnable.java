/*
 * Sets the GL view's show-only transition index to 1; the item listener posts it 100 ms after
 * handling a tap on the first clip.
 */
package com.obsavel.videoeditor.activity;

class ResetTransIndexRunnable implements Runnable {
  final TransItemClickListener listener;

  ResetTransIndexRunnable(TransItemClickListener transitemclicklistener) {
    listener = transitemclicklistener;
  }

  public void run() {
    listener.activity.glView.setAllTransOnlyShowIndex(1);
  }
}
