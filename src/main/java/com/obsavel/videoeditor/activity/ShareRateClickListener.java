/*
 * Opens the store page so the user can rate the app, then commits "evaluate" as true. The export
 * callback skips its rating prompt once that flag is set.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.obsavel.billing.IabManager;
import com.obsavel.videoeditor.VideoEditorApplication;

class ShareRateClickListener implements android.view.View.OnClickListener {

	final ShareActivity activity;
	private final SharedPreferences preferences;

	ShareRateClickListener(ShareActivity shareactivity,
			SharedPreferences sharedpreferences) {
		activity = shareactivity;
		preferences = sharedpreferences;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		if (activity.language.equals("zh-CN")) {
			intent.setData(Uri.parse((new StringBuilder())
					.append("market://details?id=")
					.append(VideoEditorApplication.getInstance().getApplicationContext()
							.getPackageName()).toString()));
		} else if (IabManager.hasGooglePlayServices(activity.context)) {
			intent.setData(Uri.parse(VideoEditorApplication.googlePlayUrl));
		} else {
			intent.setData(Uri.parse((new StringBuilder())
					.append("market://details?id=")
					.append(VideoEditorApplication.getInstance().getApplicationContext()
							.getPackageName()).toString()));
		}
		activity.context.startActivity(intent);
		preferences.edit().putBoolean("evaluate", true).commit();
	}
}
