/*
 * Click handler that extracts the trim activity's selected range into a new MP3 file. It pauses
 * playback, validates the range, estimates the output size and compares it with free space on the
 * selected storage. Where two storages exist, it checks the other one before refusing. When enough
 * space is found, it builds a timestamped path in the export directory, stores it in the
 * activity's musicPath and hands the range to Tools.startEdit. Every refusal shows a toast and
 * returns before any directory is created.
 */
package com.obsavel.videoeditor.activity;

import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.TimeUtil;

import java.io.File;

/**
 * 生成mp3的按钮的Click Listener
 */
class TrimMp3ClickListener implements OnClickListener {
	final TrimActivity activity;

	TrimMp3ClickListener(TrimActivity trimActivity) {
		this.activity = trimActivity;

	}

	public void onClick(View view) {
		if ((activity.mediaPlayer != null) && (activity.mediaPlayer.isPlaying()))
			activity.mediaPlayer.pause();

		// An end of 0 stands for "to the end", so it is replaced with maxDuration before
		// validation. Note that this writes back into the activity.
		if (activity.trimEnd == 0)
			activity.trimEnd = activity.maxDuration;

		// An empty or reversed range, such as start 5000 with end 5000, stops here with an
		// invalid-parameter toast.
		if (activity.trimStart >= activity.trimEnd) {
			EdToast.showToast(activity.context.getResources().getString(R.string.invalid_param), -1, 1);

			return;
		}

		// Estimated output in KB, at 40960 bytes per second of selection. A 30000 ms range gives
		// 40960 × 30 / 1024 = 1200 KB.
		long needSize = (long) (40960.0F * ((activity.trimEnd - activity.trimStart) / 1000.0F)) / 1024L;

		long freeSize;
		// spaceFlag records which storage was checked first (1 or 2), so the fallback below
		// queries the other one.
		int spaceFlag = 1;
		if (VideoEditorApplication.isSecondStorageSelected()) {
			freeSize = Tools.getAvailableKb(2);
			spaceFlag = 2;
		} else {
			freeSize = Tools.getAvailableKb(1);
		}
		// The estimate and free space are passed to Tools.showExportInfo before any decision, with
		// width, height and source size all 0.
		Tools.showExportInfo(freeSize, needSize, 0, 0, 0L);
		if (needSize > freeSize) {
			if (VideoEditorApplication.hasTwoStorages) {

				int tipResId;
				int tipFlag;
				if (spaceFlag == 1) {
					freeSize = Tools.getAvailableKb(2);
					tipResId = R.string.export_not_enough_space_change_config_tip_sd_udisk;
					tipFlag = 1;
				} else {
					freeSize = Tools.getAvailableKb(1);
					tipResId = R.string.export_not_enough_space_change_config_tip_udisk_sd;
					tipFlag = 0;
				}

				// freeSize now holds the other storage's space. The job is refused only if that
				// storage is short as well, and an exact match also counts as short here.
				if (needSize >= freeSize) {
					CharSequence message = "Have two sd card~"
							+ activity.getResources().getString(
									R.string.noenough_space_ex)
							+ ","
							+ activity.getResources().getString(
									R.string.noenough_space_ex_need)
							+ " "
							+ needSize
							+ " KB, "
							+ activity.getResources().getString(
									R.string.noenough_space_ex_cur)
							+ " " + freeSize + " KB ";
					// Before the toast, the shortage is sent to Umeng analytics as an event
					// together with the device model and the same message text.
					com.umeng.analytics.MobclickAgent.onEvent(activity.context, "NOT_ENOUGHSPACE_EX", "model:" + Build.MODEL + ":"
							+ message);
					EdToast.showToast(message.toString(), -1, 6000);
					return;
				}
				// the other storage has enough room, suggest switching to it
				EditorActivity.notifyStorageLow(activity, tipResId, tipFlag);
			} else {
				CharSequence message = "Only one sd card~"
						+ activity.getResources().getString(R.string.noenough_space_ex)
						+ ","
						+ activity.getResources().getString(
								R.string.noenough_space_ex_need)
						+ " "
						+ needSize
						+ " KB, "
						+ activity.getResources().getString(
								R.string.noenough_space_ex_cur) + " " + freeSize
						+ " KB ";
				com.umeng.analytics.MobclickAgent.onEvent(activity.context, "NOT_ENOUGHSPACE_EX", "model:" + Build.MODEL + ":"
						+ message);
				EdToast.showToast(message.toString(), -1, 6000);
				return;
			}

		}
		// The export directory for code 3 is created on demand, and mkdirs also builds any missing
		// parent directories.
		activity.compressDir = new File(PathUtils.getExportDirectory(3));
		if (!activity.compressDir.exists())
			activity.compressDir.mkdirs();
		// The file name is the source name without its extension, an underscore, the current time
		// formatted by TimeUtil, and ".mp3".
		activity.musicPath = activity.compressDir + "/"
				+ Tools.removeExtension(activity.sourceName) + "_"
				+ TimeUtil.formatTime(TimeUtil.getCurrentTimeMillis(), false) + ".mp3";

		com.umeng.analytics.MobclickAgent.onEvent(activity.context, "OUTPUT_QUICK_ONE_VIDEO_TRANS_MP3");

		if (((activity.trimStart == 0) && (activity.trimEnd == 0))) {
			activity.trimEnd = 0;
		}

		// A selection covering the whole duration is sent with end 0, which is the same value
		// treated as "to the end" at the top of this method.
		if ((activity.trimStart == 0) && (activity.trimEnd == activity.maxDuration)) {
			activity.trimEnd = 0;
		}
		// Mode 0 is used with the activity's path list, the MP3 path as output, the adjusted
		// range, and width and height 0.
		Tools.startEdit(activity, 0, activity.pathList, activity.musicPath, "", activity.trimStart, activity.trimEnd, 0, 0);
	}
}
