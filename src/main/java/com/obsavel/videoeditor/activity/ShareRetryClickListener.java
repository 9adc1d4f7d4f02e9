package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * Tries the Facebook share again.
 */
class ShareRetryClickListener implements android.view.View.OnClickListener {

	final ShareActivity activity;
	
	ShareRetryClickListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

	public void onClick(View view) {
		activity.shareToFacebook();
	}

}
