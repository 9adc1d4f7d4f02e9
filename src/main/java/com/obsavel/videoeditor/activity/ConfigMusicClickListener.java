/*
 * Routes the music screen's clicks by view id to play-state changes, mute toggling, sound
 * deletion, adding music and leaving the editor. Mute, delete and add share one rule: the edit is
 * refused or playback is halted while the preview plays. Mute and delete edit the sound and voice
 * lists in activity.mediaDatabase in memory. Mute saves them through MusicSaveTask. Delete asks
 * ConfigMusicHandler to save them by posting message 43 once both lists are empty.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

import java.util.ArrayList;
import java.util.List;

import org.dradelor.videoeditor.database.SoundEntity;

/**
 * 封装全部按钮点击逻辑.
 */
class ConfigMusicClickListener implements View.OnClickListener {

    final ConfigMusicActivity activity;

    ConfigMusicClickListener(ConfigMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.conf_preview_container:
                // Tapping the preview area calls setPlaying(true) only while glView reports
                // playback; a tap on an idle preview does nothing.
                if (activity.glView.isPlaying()) {
                    activity.setPlaying(true);
                }
                break;

            case R.id.conf_btn_preview:
                // The preview button is the opposite case: setPlaying(false) runs only when glView
                // is not playing.
                if (!activity.glView.isPlaying()) {
                    activity.setPlaying(false);
                }
                break;

            case R.id.bt_video_sound_mute:
                handleMute(activity);
                break;

            case R.id.conf_del_music:
                handleDelete(activity);
                break;

            case R.id.conf_add_music:
                handleAdd(activity);
                break;

            case R.id.rl_back:
                activity.exitEditor(false);
                break;

            case R.id.rl_next:
                activity.exitEditor(true);
                break;
            default:
                break;
        }
    }

    /**
     * 点击静音按钮的逻辑
     */
    private void handleMute(ConfigMusicActivity activity) {
        // The button stays disabled for 1000 ms, and MuteResetRunnable re-enables it, so a quick
        // double tap cannot toggle mute twice while the save task runs.
        activity.muteBtn.setEnabled(false);
        activity.muteBtn.postDelayed(new MuteResetRunnable(this), 1000);

        if (activity.glView.isPlaying()) {
            activity.setPlaying(true);
        }
        // Render time goes back to 0 and the buffers are cleared, so after a mute change the
        // preview restarts from the beginning.
        activity.glView.setRenderTime(0);
        activity.glView.requestClearBuffers();

        // 删除或者恢复 SoundList 中的声音，已设置为 0
        ArrayList<SoundEntity> soundList_temp = activity.mediaDatabase.getSoundList();
        if (soundList_temp != null && soundList_temp.size() > 0) {
            // A nonzero value on the first entry is kept in activity.playingClipIndex before the
            // loop may zero it, so a later unmute can restore that same value to every entry.
            int tempi = soundList_temp.get(0).musicset_video;
            if (tempi != 0) {
                activity.playingClipIndex = tempi;
            }
            for (int i = 0; i < soundList_temp.size(); i++) {
                SoundEntity soundEntity_temp = soundList_temp.get(i);
                // The selected state is read before it is toggled below: an unselected button
                // zeroes every entry's musicset_video, and a selected one writes playingClipIndex
                // back.
                if (activity.muteBtn.isSelected() == false) {
                    soundEntity_temp.musicset_video = 0;
                } else {
                    soundEntity_temp.musicset_video = activity.playingClipIndex;
                }
            }
        }

        // 删除或者恢复 VoiceList 中的声音，已设置为 0
        List<SoundEntity> voiceList_temp = activity.mediaDatabase.getVoiceList();
        if (voiceList_temp != null && voiceList_temp.size() > 0) {
            // The voice list follows the same save, zero or restore rule as the sound list, and it
            // shares the same playingClipIndex.
            int tempi = voiceList_temp.get(0).musicset_video;
            if (tempi != 0) {
                activity.playingClipIndex = tempi;
            }
            for (int i = 0; i < voiceList_temp.size(); i++) {
                SoundEntity soundEntity_temp = voiceList_temp.get(i);
                if (activity.muteBtn.isSelected() == false) {
                    soundEntity_temp.musicset_video = 0;
                } else {
                    soundEntity_temp.musicset_video = activity.playingClipIndex;
                }
            }
        }

        // The toggle must come after both loops, because the loops use the pre-click state to
        // decide between zeroing and restoring.
        activity.muteBtn.setSelected(!activity.muteBtn.isSelected());
        // The edited lists are written back on a background thread, and nothing runs on the UI
        // thread when the write finishes.
        new MusicSaveTask(this).execute();
    }

    /**
     * 点击删除按钮的逻辑
     */
    private void handleDelete(ConfigMusicActivity activity) {
        // Deleting during playback only shows a toast, so the timeline and sound lists are never
        // changed while audio is playing.
        if (activity.glView.isPlaying()) {
            EdToast.showToast(R.string.voice_info1);
            return;
        }
        activity.timelineView.removeSound(activity.currentSound);
        // After removal, the sound now under the timeline cursor, if any, becomes current, and the
        // controls are refreshed to match it.
        activity.currentSound = activity.timelineView.getSoundAtCursor(false);
        activity.updateMusicControls(activity.currentSound);
        boolean isAllDeleteSound = false;
        // A null voice list counts as empty. The database save is requested only when no sounds
        // and no voices remain.
        if (activity.mediaDatabase.getVoiceList() != null) {
            if (activity.mediaDatabase.getVoiceList().size() == 0
                    && activity.mediaDatabase.getSoundList().size() == 0) {
                isAllDeleteSound = true;
            }
        } else {
            if (activity.mediaDatabase.getSoundList().size() == 0) {
                isAllDeleteSound = true;
            }
        }
        if (isAllDeleteSound) {
            // Message 43 is handled by ConfigMusicHandler, which writes the now-empty sound data
            // through dataManager.
            Message msg = new Message();
            msg.what = 43;
            activity.handler.sendMessage(msg);
        }
    }

    /**
     * 使用音频选择Activity返回音频选择
     */
    private void handleAdd(ConfigMusicActivity activity) {
        if (activity.glView.isPlaying()) {
            EdToast.showToast(R.string.voice_info1);
            return;
        }
        // The music picker is launched with request code 1, which is passed both as an extra and
        // as the result code. Its choice comes back to the activity's activity-result callback.
        Intent intent = new Intent(activity, MusicActivityNew.class);
        intent.putExtra("REQUEST_CODE", 1);
        activity.startActivityForResult(intent, 1);
    }
}
