/*
 * Reacts to the language-setting broadcast by finishing the main activity and starting a fresh
 * one, so its views are rebuilt with the new language.
 */
package com.obsavel.videoeditor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LanguageChangeReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	LanguageChangeReceiver(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void onReceive(Context paramContext, Intent paramIntent)
	{
		Log.i("MainActivity", "SETTING_LANGUAGE_BROADER=====<<>>");
		this.activity.finish();
		Intent localIntent = new Intent();
		localIntent.setClass(paramContext, MainActivity.class);
		// The launch flag is set before the start so the new main activity is brought up in the
		// required mode.
		localIntent.setFlags(67108864);
		paramContext.startActivity(localIntent);
	}
}
