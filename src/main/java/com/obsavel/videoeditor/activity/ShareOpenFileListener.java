package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ShareOpenFileListener implements android.view.View.OnClickListener{
	
	final ShareActivity activity;
	
	ShareOpenFileListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

	public void onClick(View view) {
		Intent intent = new Intent("android.intent.action.VIEW");
		// A media type of 0 from Tools.getMediaType opens as video, and any other value opens as
		// audio.
		String mimeType = Tools.getMediaType(activity.videoPath) != 0 ? "audio/*"
				: "video/*";
		intent.setDataAndType(Uri.parse("file://" + activity.videoPath),
				mimeType);
		activity.context.startActivity(intent);
	}

}
