/*
 * Moves ConfigVoiceActivity's preview to startRenderTime. For a video clip at startClipIndex it
 * first seeks the video, then scrolls the timeline, updates the time label and re-selects the
 * sound at the cursor together with its controls.
 */
package com.obsavel.videoeditor.activity;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

class VoiceTimeUpdateTask implements Runnable {
    final ConfigVoiceActivity activity;

    VoiceTimeUpdateTask(ConfigVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediaClip clip = activity.mediaDatabase.getClip(activity.startClipIndex);
        if (clip != null && clip.mediaType == VideoEditData.VIDEO_TYPE) {
            float startTime = activity.mPlayer.getClipStartTime(activity.startClipIndex);
            // The video seek is the trim start plus the offset into the clip in ms; a trim of
            // 1000, startRenderTime 6.5 s and clip start 5 s give 1000 + 1500 = 2500.
            activity.mGLSurfaceView.seekVideo(clip.getTrimStartTime() + (int) ((activity.startRenderTime - startTime) * 1000));
        }
        activity.timelineView.seekToMsec((int) (activity.startRenderTime * 1000), false);
        activity.seekTimeText.setText(SystemUtility.getTimeMinSecFormt((int) (activity.startRenderTime * 1000)));
        activity.currentSound = activity.timelineView.selectAtCursor(false);
        activity.updateSoundControls(activity.currentSound, activity.soundMode);
    }
}
