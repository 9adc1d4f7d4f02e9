/*
 * Passes the click to the activity's showQzoneShare, with the activity as the argument.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class ShareRequestClickListener implements android.view.View.OnClickListener{

	final ShareActivity activity;
	
	ShareRequestClickListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

	public void onClick(View view) {
		activity.showQzoneShare(activity);
	}
}
