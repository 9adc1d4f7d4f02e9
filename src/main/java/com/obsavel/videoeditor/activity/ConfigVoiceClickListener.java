/*
 * Routes clicks on the voice-configuration screen: preview toggling, muting the video's own sound,
 * deleting the selected sound, and leaving the editor. Mute writes a musicset_video value into
 * every sound and voice entry of the activity's media database. It then flips the mute button's
 * selected state and hands the database to the player through ApplySoundTask, off the UI thread.
 * Delete removes the sound at the timeline cursor, reselects whatever is now under it, and posts
 * message 43 to the activity's handler once no sound or voice entries remain.
 */
package com.obsavel.videoeditor.activity;

import android.os.Message;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

import java.util.ArrayList;
import java.util.List;

import org.dradelor.videoeditor.database.SoundEntity;

class ConfigVoiceClickListener implements View.OnClickListener {
    final ConfigVoiceActivity activity;

    ConfigVoiceClickListener(ConfigVoiceActivity configvoiceactivity) {
        activity = configvoiceactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Tapping the preview area only acts while the surface is playing, calling
        // setPlayingState(true); when idle the tap is ignored.
        case R.id.conf_preview_container:
            if (activity.mGLSurfaceView.isPlaying()) {
                activity.setPlayingState(true);
            }
            break;
        // The preview button only acts while the surface is not playing, calling
        // setPlayingState(false).
        case R.id.conf_btn_preview:
            if (!activity.mGLSurfaceView.isPlaying()) {
                activity.setPlayingState(false);
            }
            break;
        case R.id.bt_video_sound_mute:
            // The button is disabled for 1000 ms and UnmuteDelayRunnable re-enables it, so a
            // second tap cannot start another database update within that second.
            activity.muteButton.setEnabled(false);
            activity.muteButton.postDelayed(new UnmuteDelayRunnable(this), 1000L);
            if (activity.mGLSurfaceView.isPlaying()) {
                activity.setPlayingState(true);
            }
            // Rewinds the render time to zero and clears the video path before the sound entries
            // change.
            activity.mGLSurfaceView.setRenderTime(0.0F);
            activity.mGLSurfaceView.resetVideoFilePath();
            ArrayList<SoundEntity> getSoundList = activity.mediaDatabase.getSoundList();
            if (getSoundList != null && getSoundList.size() > 0) {
                // A nonzero value on the first entry is remembered in selectedIndex, so a later
                // unmute can restore it after the entries have been zeroed.
                int musicset_video = getSoundList.get(0).musicset_video;
                if (musicset_video != 0) {
                    activity.selectedIndex = musicset_video;
                }
                for (int i = 0; i < getSoundList.size(); i++) {
                    SoundEntity localSoundEntity = getSoundList.get(i);
                    // The button's state is read before it is flipped below. Example: first entry
                    // holds 3 and the button is unselected, so selectedIndex becomes 3, every
                    // entry gets 0, and the button turns selected. On the next tap the first entry
                    // is 0, selectedIndex stays 3, every entry gets 3, and the button turns
                    // unselected.
                    if (!activity.muteButton.isSelected()) {
                        localSoundEntity.musicset_video = 0;
                    } else {
                        localSoundEntity.musicset_video = activity.selectedIndex;
                    }
                }
            }
            List<SoundEntity> voiceList = activity.mediaDatabase
                    .getVoiceList();
            if (voiceList != null && voiceList.size() > 0) {
                // The voice list goes through the same rule as the sound list, and may overwrite
                // selectedIndex with its own first nonzero value.
                int musicset_video = voiceList.get(0).musicset_video;
                if (musicset_video != 0) {
                    activity.selectedIndex = musicset_video;
                }
                for (int i = 0; i < voiceList.size(); i++) {
                    SoundEntity localSoundEntity = voiceList.get(i);
                    if (!activity.muteButton.isSelected()) {
                        localSoundEntity.musicset_video = 0;
                    } else {
                        localSoundEntity.musicset_video = activity.selectedIndex;
                    }
                }
            }
            // Must come after both loops, since they decide each entry's value from the state
            // before the toggle.
            activity.muteButton.setSelected(!activity.muteButton.isSelected());
            new ApplySoundTask(this).execute();
            break;
        case R.id.conf_del_music:
            if (activity.mGLSurfaceView.isPlaying()) {
                // Deleting is refused while the preview plays; only a toast is shown.
                EdToast.showToast(R.string.voice_info1);
                break;
            }
            activity.timelineView.deleteSound(activity.currentSound, true);
            // After the delete, whatever sound now sits under the cursor becomes current and the
            // controls are refreshed for it.
            activity.currentSound = activity.timelineView.selectAtCursor(false);
            activity.updateSoundControls(activity.currentSound,
                    activity.soundMode);
            boolean isNoMusic = false;
            // A null sound list counts as empty, so only the voice list decides. The voice list is
            // expected to be non-null in both branches.
            if (activity.mediaDatabase.getSoundList() != null) {
                if (activity.mediaDatabase.getVoiceList().size() == 0
                        && activity.mediaDatabase.getSoundList().size() == 0) {
                    isNoMusic = true;
                }
            } else if (activity.mediaDatabase.getVoiceList().size() == 0) {
                isNoMusic = true;
            }
            if (isNoMusic) {
                Message message = new Message();
                // Message 43 makes the handler call updateSoundDatabase on the player, so the
                // deleted last sound stops playing.
                message.what = 43;
                activity.myHandler.sendMessage(message);
            }
            break;
        case R.id.rl_back:
            // Back and next both leave through exitEditor, with false for back and true for next.
            activity.exitEditor(false);
            break;
        case R.id.rl_next:
            activity.exitEditor(true);
            break;
        default:
            break;
        }
    }
}
