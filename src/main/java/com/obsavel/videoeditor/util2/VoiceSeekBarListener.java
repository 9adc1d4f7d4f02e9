/*
 * Tracks the volume bar of MusicSettingDialog. While the bar moves, it updates the two percentage
 * labels and the stored progress and volume fractions. On release, it applies the complementary
 * fraction to the player.
 */
package com.obsavel.videoeditor.util2;

import android.widget.SeekBar;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

class VoiceSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final MusicSettingDialog dialog;

	VoiceSeekBarListener(MusicSettingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		if (dialog.mediaPlayer != null) {

			dialog.rightVolume = 100 - seekBar.getProgress();

			// A bar at 100 would mute the player, so that value is rejected with a toast and the
			// bar is reset to 50, giving volume 0.5.
			if(dialog.rightVolume<=0){
				String strErrorFormat = dialog.context.getResources().getString(R.string.invalid_volume_setting1);
				EdToast.showToast(strErrorFormat, -1, 1);
				seekBar.setProgress(50);
				dialog.voiceLeftText.setText(String.valueOf(50) + "%");
				dialog.voiceRightText.setText(String.valueOf(50) + "%");
				dialog.rightVolume=50;
			}

			dialog.rightVolume = dialog.rightVolume / 100;
			 
			dialog.mediaPlayer.setVolume(dialog.rightVolume, dialog.rightVolume);
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			dialog.voiceLeftText.setText(String.valueOf(progress) + "%");
			dialog.voiceRightText.setText(String.valueOf(100 - progress) + "%");
		}
		// Runs for programmatic changes too, such as the reset to 50, so voiceProgress stays in
		// step with the bar.
		dialog.voiceProgress = seekBar.getProgress();
		dialog.voiceRightProgress = 100 - seekBar.getProgress();
		dialog.rightVolume = 100 - seekBar.getProgress();
		dialog.rightVolume = dialog.rightVolume / 100;
		dialog.leftVolume =  seekBar.getProgress();
		dialog.leftVolume = dialog.leftVolume / 100;
	}
}
