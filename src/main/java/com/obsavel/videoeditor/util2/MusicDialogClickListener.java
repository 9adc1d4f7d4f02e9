/*
 * Handles clicks in the music settings dialog by reading and changing fields of the
 * MusicSettingDialog it was built with. Outcomes are reported through that dialog's
 * resultListener.
 */
package com.obsavel.videoeditor.util2;

import android.content.Intent;
import android.view.View;

import com.video.ditorandroids.R;

public class MusicDialogClickListener implements View.OnClickListener {
    final MusicSettingDialog owner;

    public MusicDialogClickListener(MusicSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_musicsetting_item_play:
                // While playing, it stops the player and deselects the button. Otherwise it sends
                // the music item and both progress values to resultListener as request 0, result
                // 1, and marks the button selected.
                if (owner.mediaPlayer.isPlaying()) {
                    owner.mediaPlayer.stop();
                    owner.playButton.setSelected(false);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("item", owner.musicInfo);
                    intent.putExtra("musicset_video", owner.voiceProgress);
                    intent.putExtra("musicset_voice", owner.voiceRightProgress);
                    owner.resultListener.onActivityResult2(0, 1, intent);
                    owner.playButton.setSelected(true);
                }
                break;
            case R.id.bt_musicopen_loop:
                // Flips isLoop and swaps the loop button background to match the new state.
                owner.isLoop = !owner.isLoop;
                if (owner.isLoop) {
                    owner.loopButton.setBackgroundResource(R.drawable.music_setting_loop_open);
                } else {
                    owner.loopButton.setBackgroundResource(R.drawable.music_setting_loop_close);
                }
                break;
            case R.id.bt_dialog_cancel:
                // Stops playback, removes the dialog view at once, clears isShowing and reports
                // result 0 with no Intent.
                owner.mediaPlayer.stop();
                owner.windowManager.removeViewImmediate(owner.dialogView);
                owner.isShowing = false;
                owner.resultListener.onActivityResult2(0, 0, null);
                break;
            // Apply removes the dialog but leaves isShowing as it was.
            case R.id.bt_dialog_ok:
                owner.applyMusic(owner.musicInfo, false);
                owner.windowManager.removeViewImmediate(owner.dialogView);
                break;
            default:
                break;
        }
    }
}
