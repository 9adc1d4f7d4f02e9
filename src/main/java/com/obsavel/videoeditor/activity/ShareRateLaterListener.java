/*
 * Handles the rate-later choice by committing "evaluate" as true. The export callback checks that
 * flag first and skips its rating prompt when it is set.
 */
package com.obsavel.videoeditor.activity;

import android.content.SharedPreferences;
import android.view.View;

class ShareRateLaterListener implements android.view.View.OnClickListener {

	final ShareActivity activity;
	private final SharedPreferences preferences;

	ShareRateLaterListener(ShareActivity shareactivity,
			SharedPreferences sharedpreferences) {
		activity = shareactivity;
		preferences = sharedpreferences;
	}

	public void onClick(View view) {
		preferences.edit().putBoolean("evaluate", true).commit();
	}
}
