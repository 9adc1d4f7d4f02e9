/*
 * Seeks the GL view's video to the source position that matches the editor render time within the
 * current clip. A missing clip or a clip that is not a video is skipped.
 */
package com.obsavel.videoeditor.activity;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

class SeekClipRunnable implements Runnable {
  final ConfigTransActivity activity;

  SeekClipRunnable(ConfigTransActivity configtransactivity) {
    activity = configtransactivity;
  }

  public void run() {
    MediaClip mediaclip = activity.mediaDatabase.getClip(activity.clipIndex);
    if (mediaclip != null && mediaclip.mediaType == VideoEditData.VIDEO_TYPE) {
      float clipStartTime = activity.playbackController.getClipStartTime(activity.clipIndex);
      // Example: trim start 2000 ms, clip start 3.0 s and render time 4.5 s give a seek to 2000 +
      // 1500 = 3500 ms.
      activity.glView.seekVideo(mediaclip.getTrimStartTime() + (int)(1000F * (activity.editorRenderTime - clipStartTime)));
    }
  }
}
