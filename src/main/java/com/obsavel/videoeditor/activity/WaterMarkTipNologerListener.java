/*
 * Dialog button that records "removeWaterMark_tipnologer" as true and closes the dialog, and that
 * exits the app when built for the exit path.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.obsavel.videoeditor.tool.PrefsHelper;

class WaterMarkTipNologerListener implements View.OnClickListener
{
	final MainActivity activity;
	private final Dialog dialog;
	/**
	 * True when the dialog was opened while leaving the app.
	 */
	private final boolean exitOnConfirm;
	private final SharedPreferences preferences;

	WaterMarkTipNologerListener(MainActivity paramMainActivity, SharedPreferences paramSharedPreferences, Dialog paramDialog, boolean paramBoolean)
	{
		this.activity = paramMainActivity;
		this.preferences = paramSharedPreferences;
		this.dialog = paramDialog;
		this.exitOnConfirm = paramBoolean;
	}

	public void onClick(View paramView)
	{
		// Written with commit so it is on disk before the exit below.
		this.preferences.edit().putBoolean("removeWaterMark_tipnologer", true).commit();
		this.dialog.dismiss();
		if (this.exitOnConfirm)
		{
			// Cleared before System.exit because nothing runs after it.
			PrefsHelper.setAppRunningFlag(this.activity.context, "false");
			System.exit(0);
		}
	}
}
