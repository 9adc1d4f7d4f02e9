package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * Handles the end of a touch once posted. It acts only if the activity is still marked as
 * touching, clearing that flag first so a second run does nothing. It then pauses playback, shows
 * the preview button and unmutes the video.
 */
class VoiceTouchUpRunnable implements Runnable {
    final VoiceRecordTouchListener listener;

    VoiceTouchUpRunnable(VoiceRecordTouchListener voicerecordtouchlistener) {
        listener = voicerecordtouchlistener;
    }

    @Override
    public void run() {
        if (listener.activity.isTouching) {
            listener.activity.isTouching = false;
            listener.activity.mGLSurfaceView.pausePlayback();
            listener.activity.previewButton.setVisibility(View.VISIBLE);
            EdLog.logInfo("setVideoVol",
                    "ConfigVoiceActivity.setOnTouchListener ACTION_UP mute:false");
            // Video sound is turned back on with setVideoMute(false, true).
            listener.activity.mGLSurfaceView.setVideoMute(false, true);

        }
    }
}
