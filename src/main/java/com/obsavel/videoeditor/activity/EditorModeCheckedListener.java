/*
 * Switches the editor toolbox to tab 0 to 3 for the checked radio button and reports one analytics
 * event per tab. On the edit tab it may also schedule the click-to-zoom tip.
 */
package com.obsavel.videoeditor.activity;

import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PrefsHelper;

/**
 * Mode change callback.
 */
class EditorModeCheckedListener implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Outer class.
	 */
	final EditorActivity activity;
	/**
	 * Constructor, inject outer class.
	 * @param act Outer class.
	 */
	EditorModeCheckedListener(EditorActivity act) {
		activity = act;
	}
	/**
	 * Callback method.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.toolbox_theme:
				activity.showToolboxTab(0, true);
				// 主题
				MobclickAgent.onEvent(EditorActivity.appContext,
						"CLICK_EDITOR_SCREEN_THEME");
				break;
			case R.id.toolbox_preset_fx:
				activity.showToolboxTab(1, true);
				MobclickAgent.onEvent(EditorActivity.appContext,
						"CLICK_EDITOR_SCREEN_FX");
				break;
			case R.id.toolbox_preset_music:
				activity.showToolboxTab(2, true);
				MobclickAgent.onEvent(EditorActivity.appContext,
						"CLICK_EDITOR_SCREEN_MUSIC");
				break;
			case R.id.toolbox_edit:
				activity.showToolboxTab(3, true);
				MobclickAgent.onEvent(EditorActivity.appContext,
						"CLICK_EDITOR_SCREEN_ADVACNE");
				// isSingleClip acts as a one-shot guard here: once it is set true, a later check
				// of the edit tab skips the tip. The tip also needs the saved preference to allow
				// it.
				if (!activity.isSingleClip && PrefsHelper
						.shouldShowClickToZoomVideoTip(EditorActivity.appContext)) {
					activity.isSingleClip = true;
					// The delay comes from a resource, and the tip runnable anchors to
					// advanceListView.
					activity.advanceListView
						.postDelayed(new EditorZoomTipRunnable(this),
							activity.getResources().
							getInteger(R.integer.popup_delay_time));
				}
				break;
			default:
				break;
		}
	}
}
