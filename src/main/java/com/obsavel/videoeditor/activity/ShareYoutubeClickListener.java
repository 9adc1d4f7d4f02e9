/*
 * Shares the exported video to YouTube through a content URI. It first inserts the file into the
 * external video media store. If that fails, it looks up an existing entry, and if there is still
 * no URI it shows an error and stops. It then sends an explicit SEND intent to YouTube, or shows
 * an info dialog when no YouTube share activity is found.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.video.ditorandroids.R;

import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;

class ShareYoutubeClickListener implements View.OnClickListener {
	
	final ShareActivity activity;
	
	ShareYoutubeClickListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "SHARE_VIA_YOUTUBE");
        ContentValues contentValues = new ContentValues(4);
        // date_added is stored in seconds, hence the division by 1000L, and _data records the file
        // path the new entry points at.
        contentValues.put("date_added", System.currentTimeMillis() / 1000L);
        contentValues.put("mime_type", "video/mp4");
        EdLog.logInfo("cxs", "share path = " + activity.videoPath);
        contentValues.put("_data", activity.videoPath);
        Uri contentUri = activity.context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        // Insert fails when the file is already in the media store, so look it up instead
        if (contentUri == null) {
            String videoUri = ShareActivity.findVideoUri(activity, activity.videoPath);
            if (videoUri != null) {
                contentUri = Uri.parse(videoUri);
            } else {
                // With no content URI there is nothing to put in the stream extra, so it logs a
                // failure event and returns before looking for YouTube.
                EdToast.showToast(activity.getResources().getString(R.string.share_info_error), -1, 1);
                MobclickAgent.onEvent(activity, "SHARE_VIA_YOUTUBE_FAIL");
                return;
            }
        }
        // The media store entry has already been made by this point, so it stays even when only
        // the info dialog is shown.
        ResolveInfo resolveInfo = activity.findShareActivity(activity, "com.google.android.youtube");
        if (resolveInfo == null) {
            activity.showShareInfoDialog(activity.youtubeUrl);
        } else {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            intent.setComponent(componentName);
            intent.putExtra("android.intent.extra.TITLE", "Title");
            intent.putExtra("android.intent.extra.SUBJECT", "Subject");
            intent.putExtra("android.intent.extra.TEXT", activity.shareHashtag);
            intent.putExtra("android.intent.extra.STREAM", contentUri);
            activity.startActivity(intent);
        }
    }
}
