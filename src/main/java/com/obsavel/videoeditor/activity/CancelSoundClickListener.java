/*
 * Toggles the mute state of the editor's music and voice tracks when the mute button is clicked.
 * It disables the button for a second, may schedule a one-time tip, pauses and rewinds the
 * preview, then rewrites each sound entry's musicset_video using the activity's shared exportStep.
 * After that it flips the mute state and hands the updated database to the playback engine on a
 * background task.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PrefsHelper;

import java.util.List;

import org.dradelor.videoeditor.database.SoundEntity;

// 取消音效button 点击事件
class CancelSoundClickListener implements View.OnClickListener {

    final EditorActivity activity;

    CancelSoundClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View v) {

        com.umeng.analytics.MobclickAgent.onEvent(EditorActivity.appContext, "CLICK_EDITOR_SCREEN_CANCEL_SOUND");

        activity.muteButton.setEnabled(false);
        // EnableSoundButtonRunnable re-enables the button after 1000 ms, so rapid repeat clicks
        // cannot toggle twice.
        activity.muteButton.postDelayed(new EnableSoundButtonRunnable(this), 1000);

        // The tip is scheduled only while the button is unselected and the preference helper says
        // the tip is still due.
        if (!activity.muteButton.isSelected()
                && PrefsHelper.shouldShowClickToVideoMuteTip(activity)) {
            activity.muteButton.postDelayed(new ShowMuteTipRunnable(this),
                    activity.getResources().getInteger(R.integer.popup_delay_time));
        }

        if (activity.glView.isPlaying()) {
            activity.glView.pausePlayback();
            activity.glView.pausePins();
            activity.pauseServices();
        }
        // Rewinds to time 0 and resets play state, so the changed audio is heard from the start.
        activity.glView.setRenderTime(0);
        activity.glView.resetPlayState();

        List<SoundEntity> soundList = activity.mediaDatabase.getSoundList();// 音乐数组
        if (soundList != null && soundList.size() > 0) {
            // A nonzero musicset_video on the first entry is kept in exportStep so a later click
            // can restore it; a zero leaves the previous exportStep in place.
            int musicset_video = soundList.get(0).musicset_video;
            if (musicset_video != 0) {
                activity.exportStep = musicset_video;
            }
            for (int i = 0; i < soundList.size(); i++) {
                SoundEntity sound = soundList.get(i);
                // Selection is read before setMuteState runs at the end. An unselected button
                // writes 0 into every entry, and a selected one writes back the saved exportStep.
                if (!activity.muteButton.isSelected()) {
                    sound.musicset_video = 0;
                } else {
                    sound.musicset_video = activity.exportStep;
                }
            }
        }

        List<SoundEntity> voiceList = activity.mediaDatabase.getVoiceList();// 录音数组
        if (voiceList != null && voiceList.size() > 0) {
            // Same save-and-rewrite for the voice list; a nonzero value on its first entry
            // overwrites the exportStep taken from the sound list.
            int musicset_video = voiceList.get(0).musicset_video;
            if (musicset_video != 0) {
                activity.exportStep = musicset_video;
            }
            for (int i = 0; i < voiceList.size(); i++) {
                SoundEntity sound = voiceList.get(i);
                if (!activity.muteButton.isSelected()) {
                    sound.musicset_video = 0;
                } else {
                    sound.musicset_video = activity.exportStep;
                }
            }
        }
        // Flips the state only after both lists are rewritten, so the selection tests above see
        // the pre-click state.
        activity.setMuteState(!activity.muteButton.isSelected(), true);

        // SaveProjectTask pushes the changed database to the playback engine off the UI thread.
        new SaveProjectTask(this).execute();
    }
}
