/*
 * Handles the app update-info response: it may first trigger ad setup for purchasers, then saves
 * the server's version name, download url and version code in the update_info preferences with a
 * need_update flag from comparing against the installed versionCode. On failure, purchasers still
 * get ad setup and need_update is set false.
 */
package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.obsavel.videoeditor.file.ResultListener;
import com.obsavel.videoeditor.tool.EdLog;

class MainUpdateInfoCallback implements ResultListener {
	final MainActivity activity;

	MainUpdateInfoCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		String jsonString = (String) result;
		EdLog.logInfo("MainActivity", "initUpdateInfo:" + jsonString);
		JSONObject root;
		try {
			root = new JSONObject(jsonString);
			// Inner try: a missing or bad ad_first_status is printed and ignored so the version
			// fields are still parsed.
			try {
				boolean isAdShow = root.getInt("ad_first_status") == 1 ? true
						: false;
				// Ad setup runs only for purchasers whose response has ad_first_status other than
				// 1.
				if (activity.hasPurchased && isAdShow == false) {
					// The Thread object is posted as a Runnable, so run executes on startHandler's
					// thread and no new thread starts.
					activity.startHandler.post(new MainAdCheckThread(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String rVersionName = root.getString("version_name");
			String rUrl = root.getString("app_down_url");
			int rVersionCode = root.getInt("version_code");
			PackageInfo info = activity.getApplicationContext().getPackageManager()
					.getPackageInfo(activity.getPackageName(),
							PackageManager.GET_CONFIGURATIONS);

			SharedPreferences.Editor editor = activity
					.getSharedPreferences("update_info", Context.MODE_PRIVATE).edit();
			editor.putString("version_name", rVersionName);
			editor.putString("app_down_url", rUrl);
			editor.putInt("version_code", rVersionCode);

			// E.g. installed 40 and server 41 gives need_update true; equal or lower gives false.
			if (info.versionCode < rVersionCode) // update
				editor.putBoolean("need_update", true);
			else
				// no update
				editor.putBoolean("need_update", false);
			editor.commit();
		} catch (JSONException e) {
			// A JSON or package lookup failure skips the commit, leaving the earlier update_info
			// values in place.
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailed(String message) {
		if (activity.hasPurchased) {
			// Posted as a Runnable like the success path, so run executes on startHandler's
			// thread.
			activity.startHandler.post(new MainUpdateThread(this));
		}
		SharedPreferences.Editor editor = activity
				.getSharedPreferences("update_info", Context.MODE_PRIVATE).edit();
		editor.putBoolean("need_update", false);
		editor.commit();
	}
}
