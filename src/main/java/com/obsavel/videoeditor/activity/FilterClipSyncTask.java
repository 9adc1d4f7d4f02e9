package com.obsavel.videoeditor.activity;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

/**
 * FilterClipSyncTask - A runnable that seeks the GL view to the matching
 * position inside the current clip when that clip is a video
 */
class FilterClipSyncTask implements Runnable {

    final ConfigFilterActivity activity;

    FilterClipSyncTask(ConfigFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Determine which clip is active and verify it is a video clip
        MediaClip activeClip = activity.mediaDatabase.getClip(activity.clipIndex);
        // Only video clips are seeked. A missing clip or an image clip leaves the GL view
        // untouched.
        if (activeClip != null && activeClip.mediaType == VideoEditData.VIDEO_TYPE) {
            // Calculate elapsed time within the clip and compute new video position
            float clipStartTime = activity.player.getClipStartTime(activity.clipIndex);
            // renderTime and the clip start time are both in seconds, so elapsed is seconds into
            // the clip. For example, renderTime 12.5 with a clip start of 10.0 gives 2.5 s, and
            // with trim start 3000 the seek goes to 5500 ms.
            float elapsed = activity.renderTime - clipStartTime;
            int newTimeMs = activeClip.getTrimStartTime() + (int) (elapsed * 1000f);
            activity.glView.seekVideo(newTimeMs);
        }
    }
}
