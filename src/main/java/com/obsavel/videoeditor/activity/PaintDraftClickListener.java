/*
 * Runs the draft screen's delete on each click.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * 删除点击事件
 */
class PaintDraftClickListener implements View.OnClickListener {

	final PaintDraftActivity activity;

	PaintDraftClickListener(PaintDraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteSelected();
	}
}
