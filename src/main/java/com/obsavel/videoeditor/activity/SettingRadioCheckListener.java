/*
 * Saves the choice made in the settings options dialog, where the static settingType set by the
 * menu listener decides which preference the checked radio id writes. Types 1 and 2 store an index
 * from 0 to 2 for the export type and the output path. Type 3 stores a language index, 4 the push
 * flag, 5 the square mode, 6 the watermark flag and 7 the video background. Types 4 to 7 also log
 * an analytics event, and the background branch updates the engine's static state at once.
 */
package com.obsavel.videoeditor.activity;

import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.ConfigHelper;
import com.obsavel.videoeditor.tool.PrefsHelper;

import hl.productor.fxlib.EngineState;

/**
 * 设置checkRadio选中事件(分发EVENT)
 */
class SettingRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final SettingActivity settingActivity;

	SettingRadioCheckListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown settingType, or a radio id with no case under it, writes nothing.
		switch (SettingActivity.settingType) {
		case 1:// 输出选择
			switch (checkedId) {
			case R.id.rb_0:
				PrefsHelper
						.setExportType(settingActivity.context,
								0);
				break;
			case R.id.rb_1:
				PrefsHelper
						.setExportType(settingActivity.context,
								1);
				break;
			case R.id.rb_2:
				PrefsHelper
						.setExportType(settingActivity.context,
								2);
				break;
			}
			break;
		// 导出保存路径选择
		case 2:
			switch (checkedId) {
			case R.id.rb_0:
				PrefsHelper
						.setOutputPathType(settingActivity.context,
								0);
				break;
			case R.id.rb_1:
				PrefsHelper
						.setOutputPathType(settingActivity.context,
								1);
				break;
			case R.id.rb_2:
				PrefsHelper
						.setOutputPathType(settingActivity.context,
								2);
				break;
			}
			// Runs after any check in this type, even one with an unmatched id, so the application
			// refreshes its output path from the stored type.
			VideoEditorApplication.getInstance()
					.refreshOutputPath();
			break;
		case 3:
			switch (checkedId) {
			case R.id.rb_0:
				ConfigHelper
						.setLanguageIndex(settingActivity.context, 0);
				break;
			case R.id.rb_1:
				ConfigHelper
						.setLanguageIndex(settingActivity.context, 1);
				// Only index 1 records the default language; index 0 just stores the index.
				settingActivity.recordDefaultLanguage();
				break;

			}
			break;
		case 4:
			switch (checkedId) {
			case R.id.rb_0:
				// The push flag is stored as the string "true" or "false", not as a boolean.
				PrefsHelper
						.setPushMessageFlag(
								settingActivity.context, "true");
				MobclickAgent
						.onEvent(settingActivity.context, "SETTING_RECEIVE_NOTIFICATIONS_ON");
				break;
			case R.id.rb_1:
				PrefsHelper
						.setPushMessageFlag(
								settingActivity.context, "false");
				MobclickAgent
						.onEvent(settingActivity.context, "SETTING_RECEIVE_NOTIFICATIONS_OFF");
				break;
			}
			break;
		case 5:
			switch (checkedId) {
			case R.id.rb_0:
				PrefsHelper.setSquareModeChooseFlag(
						settingActivity.context, 0);
				MobclickAgent.onEvent(settingActivity.context,
						"SETTING_SQUARE_MODE_MANUALLY");
				break;
			case R.id.rb_1:
				PrefsHelper.setSquareModeChooseFlag(
						settingActivity.context, 1);
				MobclickAgent.onEvent(settingActivity.context,
						"SETTING_SQUARE_MODE_ON");
				break;
			case R.id.rb_2:
				PrefsHelper.setSquareModeChooseFlag(
						settingActivity.context, 2);
				MobclickAgent.onEvent(settingActivity.context,
						"SETTING_SQUARE_MODE_OFF");
				break;
			}
			break;
		case 6:

			switch (checkedId) {
			case R.id.rb_0:
				// Here the first button stores 0 and the second stores 1.
				PrefsHelper.setWatermarkOpenFlag(settingActivity.context, 0);
				MobclickAgent.onEvent(settingActivity.context, "SETTING_WATERMARK_ON");
				break;
			case R.id.rb_1:
				PrefsHelper.setWatermarkOpenFlag(settingActivity.context, 1);
				MobclickAgent.onEvent(settingActivity.context, "SETTING_WATERMARK_OFF");
				break;
			}
			break;
		case 7:
			switch (checkedId) {
			// The stored value runs from 1 to 3, but the engine gets backgroundType 1 or 2 plus a
			// blur flag: the third button stores 3 and sets backgroundType 1 with gaussBlur true.
			case R.id.rb_0:
				PrefsHelper.setVideoBackground(settingActivity.context, 1);
				EngineState.gaussBlur = false;
				EngineState.backgroundType = 1;
				MobclickAgent.onEvent(settingActivity.context, "SETTING_VIDEO_BACKGROUND_WHITE");
				break;
			case R.id.rb_1:
				PrefsHelper.setVideoBackground(settingActivity.context, 2);
				EngineState.gaussBlur = false;
				EngineState.backgroundType = 2;
				MobclickAgent.onEvent(settingActivity.context, "SETTING_VIDEO_BACKGROUND_BLACK");
				break;
			case R.id.rb_2:
				PrefsHelper.setVideoBackground(settingActivity.context, 3);
				EngineState.gaussBlur = true;
				EngineState.backgroundType = 1;
				MobclickAgent.onEvent(settingActivity.context, "SETTING_VIDEO_BACKGROUND_GAUSE");
				break;
			}
			break;
		}
	}
}
