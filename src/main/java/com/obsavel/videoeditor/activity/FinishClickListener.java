/*
 * Click listener that finishes the main activity.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final MainActivity activity;

	FinishClickListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	public void onClick(View paramView) {
		this.activity.finish();
	}
}
