/*
 * Runs on the UI handler after the library file is fully read. It closes the dialog, shows a
 * success toast and loads the downloaded library into the process. It then records in the
 * "so_info" preferences that the download happened and logs an analytics event with the device
 * model.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.DeviceUtil;

import java.util.HashMap;

class SoDownloadSuccessTask implements Runnable
{
	final SoDownloadTask task;
	private final Dialog dialog;
	private final int soType;

	SoDownloadSuccessTask(SoDownloadTask paramSoDownloadTask, Dialog paramDialog, int paramInt)
	{
		this.task = paramSoDownloadTask;
		this.dialog = paramDialog;
		this.soType = paramInt;
	}

	public void run()
	{
		// Same guard as the failure path: dismiss only while showing and while the current
		// activity is alive.
		if ((this.dialog != null) && (this.dialog.isShowing()) && (MainActivity.currentActivity != null) && (!MainActivity.currentActivity.isFinishing()))
		{
			this.dialog.dismiss();
		}
		EdToast.showToast(this.task.activity.getResources().getString(R.string.download_so_success), -1, 0);
		// Loads from the path PathUtils gives for soType, so that path must match where the
		// download wrote the file.
		System.load(PathUtils.getFfmpegLibPath(this.soType));
		SharedPreferences.Editor localEditor = this.task.activity.getSharedPreferences("so_info", Context.MODE_PRIVATE).edit();
		localEditor.putBoolean("is_download", true);
		// commit writes synchronously, so the flag is stored before the event below is sent.
		localEditor.commit();
		HashMap<String, String> localHashMap = new HashMap<String, String>();
		localHashMap.put("device", DeviceUtil.getModel());
		// The map is sent as its string form, e.g. "{device=<model>}".
		MobclickAgent.onEvent(this.task.activity.context, "SO_DOWNLOAD_SUCCESS_INTO_APP", localHashMap.toString());
	}
}
