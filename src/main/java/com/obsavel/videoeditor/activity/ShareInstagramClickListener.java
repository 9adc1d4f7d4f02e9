/*
 * Shares the exported video to Instagram. When no share activity is found in that package, it
 * shows an info dialog with the activity's Instagram link. Otherwise it sends an explicit SEND
 * intent with the file URI as the stream and the share hashtag as the text.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.io.File;

import com.umeng.analytics.MobclickAgent;

class ShareInstagramClickListener implements android.view.View.OnClickListener {
	
	final ShareActivity activity;
	
	ShareInstagramClickListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

	public void onClick(View view) {
		MobclickAgent.onEvent(activity, "SHARE_VIA_INSTAGRAM");
		ResolveInfo resolveInfo = activity.findShareActivity(
				activity, "com.instagram.android");
		if (resolveInfo == null) {
			activity.showShareInfoDialog(activity.instagramUrl);
		} else {
			// If there is no exported path yet, the click only logs the analytics event.
			if (activity.videoPath != null) {
				// The raw path is turned into a file URI.
				Uri uri = Uri.fromFile(new File(activity.videoPath));
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				// Naming the resolved component makes the intent explicit, so it goes straight to
				// that activity without a chooser.
				ComponentName componentName = new ComponentName(
						activityInfo.applicationInfo.packageName,
						activityInfo.name);
				Intent intent = new Intent("android.intent.action.SEND");
				intent.setType("video/*");
				intent.setComponent(componentName);
				intent.putExtra("android.intent.extra.TITLE", "Title");
				intent.putExtra("android.intent.extra.SUBJECT", "Subject");
				intent.putExtra("android.intent.extra.TEXT", activity.shareHashtag);
				intent.putExtra("android.intent.extra.STREAM", uri);
				activity.startActivity(intent);
			}
		}
	}

}
