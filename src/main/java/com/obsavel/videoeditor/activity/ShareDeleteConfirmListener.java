/*
 * Runs once deletion is confirmed. It removes the exported file if present, shows a toast and
 * hands the path to the media scan notifier. It can return the list position to the caller, then
 * finishes the activity.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.file.MediaScanNotifier;
import com.obsavel.videoeditor.tool.EdToast;

import java.io.File;

class ShareDeleteConfirmListener implements android.view.View.OnClickListener {

	final ShareDeleteClickListener owner;

	ShareDeleteConfirmListener(ShareDeleteClickListener sharedeleteclicklistener) {
		owner = sharedeleteclicklistener;
	}

	public void onClick(View view) {
		File file = new File(owner.activity.videoPath);
		if (file.exists())
			file.delete();
		EdToast.showToast(
				owner.activity.context.getResources().getString(
						R.string.delete_ok), -1,
				1);

		new MediaScanNotifier(
				owner.activity.context, new File(
						owner.activity.videoPath));
		// This applies only when the share screen was opened from the video list fragment. It
		// returns the intent's "position" extra (default -1) with result code -1, which is
		// Activity.RESULT_OK.
		if (owner.activity.tag != null
				&& owner.activity.tag.equals("MyVideoItemFragment")) {
			int i = owner.activity.getIntent().getIntExtra("position", -1);
			android.content.Intent intent = new android.content.Intent();
			intent.putExtra("position", i);
			owner.activity.setResult(-1, intent);
		}
		owner.activity.finish();
	}
}
