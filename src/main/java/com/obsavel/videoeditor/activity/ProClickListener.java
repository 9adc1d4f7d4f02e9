/*
 * Logs the pro click as an analytics event, shows the pro version dialog and sets the screen
 * transition animations.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;

class ProClickListener implements View.OnClickListener {
	final MainActivity activity;

	ProClickListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	public void onClick(View paramView) {
		MobclickAgent.onEvent(this.activity.context, "MAINACTIVITY_CLICK_PRO");
		// The dialog is shown for the "zh-CN" language and for every other language alike.
		if ("zh-CN".equals(VideoEditorApplication.currentLanguage)) {
			this.activity.showProVersionDialog();
		} else {
			this.activity.showProVersionDialog();
		}
		// Applies scale-alpha in and alpha out as the transition.
		this.activity.overridePendingTransition(
				R.anim.anim_scale_alpha_in, R.anim.anim_alpha_out);
	}
}
