package com.obsavel.videoeditor.activity;

import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.storage.StoragePaths;
import com.obsavel.videoeditor.tool.ToastHelper;
import com.obsavel.videoeditor.util.DateHelper;

import java.io.File;

/**
 * 生成mp3的按钮的Click Listener
 */
class TrimMp3ClickListener implements OnClickListener {
	final TrimActivity activity;

	TrimMp3ClickListener(TrimActivity trimActivity) {
		this.activity = trimActivity;

	}

	/**
	 * Pause before exporting so playback does not run during the export.
	 */
	public void onClick(View view) {
		if ((activity.videoView != null) && (activity.videoView.isPlaying()))
			activity.videoView.pause();

		// An end of 0 means no end was chosen, so the whole duration is used.
		if (activity.endTime == 0)
			activity.endTime = activity.duration;

		if (activity.startTime >= activity.endTime) {
			ToastHelper.show(activity.context.getResources().getString(R.string.invalid_param), -1, 1);

			return;
		}

		// Allows 40960 bytes per second, which is 40 KB per second. For example, a 30 s clip needs
		// 1200 KB.
		long needSize = (long) (40960.0F * ((activity.endTime - activity.startTime) / 1000.0F)) / 1024L;

		long freeSize;
		int spaceFlag = 1;
		if (VideoEditorApplication.isSecondStorageSelected()) {
			freeSize = Tools.getFreeSpace(2);
			spaceFlag = 2;
		} else {
			freeSize = Tools.getFreeSpace(1);
		}
		Tools.logSpaceInfo(freeSize, needSize, 0, 0, 0L);
		if (needSize > freeSize) {
			if (VideoEditorApplication.hasTwoStorages) {

				int tipResId;
				int tipFlag;
				if (spaceFlag == 1) {
					freeSize = Tools.getFreeSpace(2);
					tipResId = R.string.export_not_enough_space_change_config_tip_sd_udisk;
					tipFlag = 1;
				} else {
					freeSize = Tools.getFreeSpace(1);
					tipResId = R.string.export_not_enough_space_change_config_tip_udisk_sd;
					tipFlag = 0;
				}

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
					com.umeng.a.g_2.a(activity.context, "NOT_ENOUGHSPACE_EX", "model:" + Build.MODEL + ":"
							+ message);
					ToastHelper.show(message.toString(), -1, 6000);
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
				com.umeng.a.g_2.a(activity.context, "NOT_ENOUGHSPACE_EX", "model:" + Build.MODEL + ":"
						+ message);
				ToastHelper.show(message.toString(), -1, 6000);
				return;
			}

		}
		activity.mp3Dir = new File(StoragePaths.getExportDirectory(3));
		if (!activity.mp3Dir.exists())
			activity.mp3Dir.mkdirs();
		activity.mp3Path = activity.mp3Dir + "/"
				+ Tools.getFileNameNoExt(activity.videoName) + "_"
				+ DateHelper.formatTime(DateHelper.currentTime(), false) + ".mp3";

		com.umeng.a.g_2.a(activity.context, "OUTPUT_QUICK_ONE_VIDEO_TRANS_MP3");

		// This block only assigns the value the field already has, so it changes nothing.
		if (((activity.startTime == 0) && (activity.endTime == 0))) {
			activity.endTime = 0;
		}

		// A full range is sent as end 0, which the export takes as up to the end.
		if ((activity.startTime == 0) && (activity.endTime == activity.duration)) {
			activity.endTime = 0;
		}
		Tools.startExport(activity, 0, activity.sourcePath, activity.mp3Path, "", activity.startTime, activity.endTime, 0, 0);
	}
}
