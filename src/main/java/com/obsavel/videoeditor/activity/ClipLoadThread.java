/*
 * Runs on a background thread to copy the activity's current clip array and append the copies to
 * the activity's originalClips list.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.util2.ClipUtils;

class ClipLoadThread extends Thread {
  final ConfigTransActivity activity;

  ClipLoadThread(ConfigTransActivity configtransactivity) {
    activity = configtransactivity;
  }

  public void run() {
    activity.originalClips.addAll(ClipUtils.copyClips(activity.mediaDatabase.getClipArray()));
  }
}
