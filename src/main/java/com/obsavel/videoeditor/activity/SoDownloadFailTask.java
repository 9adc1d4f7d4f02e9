/*
 * Runs on the UI handler when the library download fails. It closes the progress dialog, shows a
 * retry toast and asks the main activity to show the download prompt again for the same library
 * type.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

class SoDownloadFailTask implements Runnable
{
	final SoDownloadTask task;
	private final Dialog dialog;
	private final int soType;

	SoDownloadFailTask(SoDownloadTask paramSoDownloadTask, Dialog paramDialog, int paramInt)
	{
		this.task = paramSoDownloadTask;
		this.dialog = paramDialog;
		this.soType = paramInt;
	}

	public void run()
	{
		// The dialog is dismissed only while it is showing and the current activity exists and is
		// not finishing, so a closed screen is left alone.
		if ((this.dialog != null) && (this.dialog.isShowing()) && (MainActivity.currentActivity != null) && (!MainActivity.currentActivity.isFinishing()))
		{
			this.dialog.dismiss();
		}
		EdToast.showToast(this.task.activity.getResources().getString(R.string.download_fail_try_again), -1, 0);
		// Shown again for the same soType so the user can retry.
		this.task.activity.showSoDownloadPrompt(this.soType);
	}
}
