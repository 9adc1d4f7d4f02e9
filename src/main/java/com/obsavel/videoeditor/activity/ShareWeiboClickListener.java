/*
 * Shares the video to Weibo. When no share activity is found for that package, it shows an info
 * dialog with the activity's Weibo link. Otherwise it sends a SEND intent with the file URI as the
 * stream.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

class ShareWeiboClickListener implements android.view.View.OnClickListener{
	
	final ShareActivity activity;
	
	ShareWeiboClickListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

	public void onClick(View view) {
		MobclickAgent.onEvent(activity, "SHARE_VIA_WEIBO");
		ResolveInfo resolveInfo = activity.findShareActivity(
				activity, "com.sina.weibo");
		if (resolveInfo == null) {
			activity.showShareInfoDialog(activity.weiboUrl);
		} else {
			// Nothing is sent when the path is null or does not name an existing regular file.
			if (activity.videoPath != null) {
				Intent intent = new Intent();
				ComponentName cop = new ComponentName("com.sina.weibo",
						"com.tencent.mm.ui.tools.ShareImgUI");
				intent.setComponent(cop);
				intent.setAction(android.content.Intent.ACTION_SEND);
				intent.setType("video/*");
				File f = new File(activity.videoPath);
				if (f != null && f.exists() && f.isFile()) {
					intent.setType("video/*");
					Uri uri = Uri.fromFile(f);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					activity.startActivity(intent);
				}
			}
		}
	}
}
