package com.obsavel.videoeditor.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Click listener for "Select from other applications".
 */
class ChooseOtherAppClickListener implements View.OnClickListener {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Parent object.
	 * @param act the parent activity.
	 */
	ChooseOtherAppClickListener(EditorChooseActivityNew act) {
		activity = act;
	}
	/**
	 * Click callback method.
	 */
	@Override
	public void onClick(View v) {
		// The click is reported before the system picker opens.
		MobclickAgent.onEvent(activity.context,
				"CLICK_CLIP_SELECT_FROM_OTHER_APP");
		activity.pickMediaFromSystem();
	}
}
