/*
 * Click handler that closes the owning FxActivity without setting a result, so the caller receives
 * the default canceled result.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class FxFinishClickListener implements
		android.view.View.OnClickListener {
	final FxActivity activity;

	FxFinishClickListener(FxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		
	}
}
