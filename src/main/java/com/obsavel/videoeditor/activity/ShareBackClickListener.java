/*
 * Sends a click on the back control to the activity's onBackPressed, so it follows the same path
 * as the system back key.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {
	
	final ShareActivity activity;
	
	ShareBackClickListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

	public void onClick(View view) {
		activity.onBackPressed();
	}

}
