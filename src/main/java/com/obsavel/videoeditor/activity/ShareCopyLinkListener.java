/*
 * Copies the activity's share hashtag text to the system clipboard and confirms with a toast.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

class ShareCopyLinkListener implements android.view.View.OnClickListener {

	final ShareActivity activity;

	ShareCopyLinkListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

	public void onClick(View view) {
		android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) activity.context
				.getSystemService("clipboard");
		// When the clipboard service is unavailable, nothing is copied and no toast is shown.
		if (clipboardManager != null) {
			clipboardManager.setText(activity.shareHashtag);
			EdToast.showToast(R.string.share_clipboard_copy_tip);
		}
	}
}
