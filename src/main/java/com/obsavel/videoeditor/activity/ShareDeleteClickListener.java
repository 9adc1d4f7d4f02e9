/*
 * Asks the user to confirm deleting the exported file in a tips dialog. The deletion itself is
 * done by ShareDeleteConfirmListener, which reaches the activity through this listener's activity
 * field.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.util2.DialogUtil;

class ShareDeleteClickListener implements android.view.View.OnClickListener {

	final ShareActivity activity;

	ShareDeleteClickListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

	public void onClick(View view) {
		DialogUtil.showTipsDialog(
				activity.context,
				activity.getString(R.string.sure_delete),
				activity.getString(R.string.sure_delete_file),
				true,
				new ShareDeleteConfirmListener(this)
		);
	}
}
