/*
 * Posted to the activity's handler when a recording starts. It sets isTouching, mutes the video
 * through setVideoMute(true, true) and hides the preview button.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.EdLog;

class VoiceMuteTask implements Runnable {
    final VoiceRecordTouchListener recordListener;

    VoiceMuteTask(VoiceRecordTouchListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void run() {
        recordListener.activity.isTouching = true;
        recordListener.activity.mGLSurfaceView.setVideoMute(true, true);
        recordListener.activity.previewButton.setVisibility(View.GONE);
        EdLog.logInfo(
                "setVideoVol", "ConfigVoiceActivity.setOnTouchListener ACTION_DOWN mute:true"
        );
    }
}
