/*
 * Moves the text screen to the editor's render time. It seeks the preview inside the current clip
 * when it is a video, scrolls the timeline, updates the time label and rebuilds the text puzzle
 * view.
 */
package com.obsavel.videoeditor.activity;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

class TextSeekClipRunnable implements Runnable {
    private final ConfigTextActivity activity;

    TextSeekClipRunnable(ConfigTextActivity activity) {
        this.activity = activity;
    }

    public void run() {
        MediaClip mediaClip = activity.mediaDatabase.getClip(activity.editorClipIndex);
        if (mediaClip != null && mediaClip.mediaType == VideoEditData.VIDEO_TYPE) {
            // The seek target is the clip's trim start plus the milliseconds since the clip began.
            // For example, trim 1000, clip start 4.0 s and render time 5.5 s give 2500. Other clip
            // types are not seeked.
            float mediaStartTime = activity.clipController.getClipStartTime(activity.editorClipIndex);
            activity.previewView.seekVideo(mediaClip.getTrimStartTime() + (((int) ((activity.editorRenderTime - mediaStartTime) * 1000))));
        }
        
        activity.timelineView.scrollToTime((int) (activity.editorRenderTime * 1000), false);
        activity.seekTimeView.setText(SystemUtility.getTimeMinSecFormt((int) (activity.editorRenderTime * 1000)));
        activity.initTextFreePuzzleView();
    }
}
