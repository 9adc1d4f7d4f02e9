/*
 * Seeks the activity's GL surface to a time in seconds, fixed when the runnable is built.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

class SeekVideoRunnable implements Runnable {
    final ConfigVoiceActivity activity;
    private final float seekTime;

    SeekVideoRunnable(ConfigVoiceActivity configvoiceactivity, float position) {
        activity = configvoiceactivity;
        seekTime = position;
    }

    @Override
    public void run() {
        EdLog.logInfo("Seek",
                "seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 2: ~");
        // Seconds become milliseconds, plus 10 ms; for example, 2.0 s seeks to 2010.
        activity.mGLSurfaceView.seekVideo((int) (seekTime * 1000F) + 10);
    }
}
