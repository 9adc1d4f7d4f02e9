/*
 * Click handler that closes the trim activity by calling finish on the activity reference it was
 * constructed with.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 退出按钮的click listener
 */
class TrimCloseClickListener implements OnClickListener {
	final TrimActivity activity;

	TrimCloseClickListener(TrimActivity trimActivity) {
		this.activity = trimActivity;

	}

	public void onClick(View view)
	{
		activity.finish();
	}
}
