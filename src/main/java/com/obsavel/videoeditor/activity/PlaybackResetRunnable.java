/*
 * Runs after the player's media data is reset. It re-enables the progress and delete-voice
 * controls, then derives the total length from the player's media database. That length feeds both
 * the timeline's data and the length label.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

import org.melvetor.danmaku.helper.SystemUtility;

class PlaybackResetRunnable implements Runnable {
    final ConfigVoiceActivity activity;

    PlaybackResetRunnable(ConfigVoiceActivity configvoiceactivity) {
        activity = configvoiceactivity;
    }

    @Override
    public void run() {
        activity.translationProgress.setEnabled(true);
        activity.delete_voice_btn.setEnabled(true);

        float trimDuration = activity.mPlayer.getFxMediaDatabase().getTotalDuration();
        // The total duration in seconds is turned into milliseconds; for example, 12.5 s becomes
        // 12500. Both the timeline and the label use this value.
        activity.maxDuration = (int) (trimDuration * 1000F);
        activity.timelineView.setData(activity.mediaDatabase, activity.maxDuration);
        activity.lengthText.setText((new StringBuilder("")).append(SystemUtility
                .getTimeMinSecFormt((int) (trimDuration * 1000F))).toString());
        EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE",
                (new StringBuilder("changeGlViewSizeDynamic--->")).append(
                        trimDuration).toString());
    }
}
