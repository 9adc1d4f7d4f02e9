/*
 * Maps the tapped settings row to a number in the shared static settingType, from 1 for the editor
 * row to 7 for the video background row, then opens the options dialog.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

class SettingMenuClickListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingMenuClickListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		// An unmatched id leaves settingType as it was, so the dialog opens for the previous
		// choice; the radio listener reads this value to decide what to save.
		switch (v.getId()) {
			case R.id.ln_setting_editor:
				SettingActivity.settingType = 1;
				break;
			case R.id.ln_setting_path:
				SettingActivity.settingType = 2;
				break;
			case R.id.ln_setting_language:
				SettingActivity.settingType = 3;
				break;
			case R.id.ln_setting_push_z:
				SettingActivity.settingType = 4;
				break;
			case R.id.ln_square_mode:
				SettingActivity.settingType = 5;
				break;
			case R.id.ln_setting_watermark:
				SettingActivity.settingType = 6;
				break;
			case R.id.ln_setting_video_background:
				SettingActivity.settingType = 7;
				break;
		}
		settingActivity.showSettingOptionsDialog();
	}
}
