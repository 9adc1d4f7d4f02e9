/*
 * Click handler that saves a trim of the source video in one of two modes read from preferences.
 * Mode 0 sizes its output by the selected span, and mode 1 by the time outside the selection. Both
 * modes check free space with the same two-storage fallback as the other trim listeners, write a
 * timestamped path into the activity's outputPath, and start Tools.startEdit with mode 0 or 3
 * respectively. Any other preference value makes the click do nothing.
 */
package com.obsavel.videoeditor.activity;

import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.TimeUtil;
import com.obsavel.videoeditor.util2.FileUtil;

import java.io.File;

/**
 * 保存按钮的click listener
 */
class TrimSaveClickListener implements OnClickListener {
	final TrimActivity activity;

	TrimSaveClickListener(TrimActivity trimActivity) {
		activity = trimActivity;
	}

	public void onClick(View view) {
		int mode = PrefsHelper.getTrimVideoWay(activity.context);
		switch (mode) {
		case 0:
		 // The mode 0 estimate is 1.1 times the source size, scaled by the selected share of the
		 // duration, in KB. For a 104857600-byte file with 30000 of 120000 ms selected: 104857600
		 // × 1.1 × 0.25 / 1024 = 28160 KB. trimEnd is used exactly as stored here.
		 long fileSize = FileUtil.getFileSize(activity.sourcePath);
		 long needSpace = (long)(fileSize * 1.1D * ((activity.trimEnd - activity.trimStart) * 1.0F / activity.maxDuration))
        / 1024L;
long freeSize;
// spaceFlag marks the storage checked first, 1 or 2, for the fallback below.
int spaceFlag = 1;
if (VideoEditorApplication.isSecondStorageSelected())
{
		 freeSize  = Tools.getAvailableKb(2);
	spaceFlag=2;
}else{
	freeSize = Tools.getAvailableKb(1);
}
// Here showExportInfo receives the source size in KB as its last argument, with width and height
// 0.
Tools.showExportInfo(freeSize, needSpace, 0, 0, fileSize / 1024L);
if (needSpace > freeSize)
{
if (VideoEditorApplication.hasTwoStorages)
{
int tipResId;
int tipFlag;
if (spaceFlag == 1) {
	 freeSize  = Tools.getAvailableKb(2);
	tipResId = R.string.export_not_enough_space_change_config_tip_sd_udisk;
	tipFlag = 1;
}else{
	freeSize = Tools.getAvailableKb(1);
	tipResId = R.string.export_not_enough_space_change_config_tip_udisk_sd;
	tipFlag = 0;
}
// freeSize now refers to the other storage. Refusal happens only if it is also short, with
// equality counted as short.
if (needSpace >= freeSize)
{
CharSequence message = "Have two sd card~"
		+ activity.getResources().getString(R.string.noenough_space_ex) + 
		"," + activity.getResources().getString(R.string.noenough_space_ex_need) + " " + 
		needSpace + " KB, "
		+ activity.getResources().getString(R.string.noenough_space_ex_cur) + " " + freeSize + " KB ";
com.umeng.analytics.MobclickAgent.onEvent(activity.context, "NOT_ENOUGHSPACE_EX", "model:" + Build.MODEL + ":" + message);
EdToast.showToast(message.toString(), -1, 6000);
			return;
		}
// the other storage has enough room, suggest switching to it
EditorActivity.notifyStorageLow(activity, tipResId, tipFlag);
		}else {
				CharSequence message = "Only one sd card~" +
						activity.getResources().getString(R.string.noenough_space_ex) + 
						"," + activity.getResources().getString(R.string.noenough_space_ex_need) + " " + 
						needSpace + " KB, "
						+ activity.getResources().getString(R.string.noenough_space_ex_cur) + " " + freeSize + " KB ";
				com.umeng.analytics.MobclickAgent.onEvent(activity.context, "NOT_ENOUGHSPACE_EX", "model:" + Build.MODEL + ":" + message);
				EdToast.showToast(message.toString(), -1, 6000);
				return;
			}
			
		
}
		// The save directory for code 3 is created on demand. The file name is the source name
		// without its extension, a timestamp, and the original extension.
		activity.trimDir = new File(PathUtils.getSaveDirectory(3));
		if (!activity.trimDir.exists())
			activity.trimDir.mkdirs();
		activity.outputPath = activity.trimDir + "/"
				+ Tools.removeExtension(activity.sourceName) + "_"
				+ TimeUtil.formatTime(TimeUtil.getCurrentTimeMillis(), false) + "."
				+ FileUtil.getExtension(activity.sourceName);

		com.umeng.analytics.MobclickAgent.onEvent(activity.context, "OUTPUT_QUICK_TRIM_TO_SAVE_SELECTED");
		// Mode 0 passes the range as stored, without rewriting a full-length selection to end 0 as
		// the compress path does.
		Tools.startEdit(activity, 0, activity.pathList, activity.outputPath, "", activity.trimStart, activity.trimEnd,
				0, 0);

		break;
	case 1:
		 long fileSize1 = FileUtil.getFileSize(activity.sourcePath);

		 // The mode 1 estimate is 2.2 times the source size, scaled by the share of duration
		 // outside the range. For the same 104857600-byte file with 30000 of 120000 ms selected:
		 // 104857600 × 2.2 × 0.75 / 1024 = 168960 KB.
		 long delSize =(long)(fileSize1 * 2.2D * ((activity.maxDuration - (activity.trimEnd - activity.trimStart)) * 1.0F / activity.maxDuration))
         / 1024L;
		 long freeSizeKb;
		 int spaceFlag1 = 1;
			if (VideoEditorApplication.isSecondStorageSelected())
			{
				freeSizeKb  = Tools.getAvailableKb(2);
				spaceFlag1=2;
			}else{
				freeSizeKb = Tools.getAvailableKb(1);
			}
		// Same reporting as mode 0: free space, the mode 1 estimate and the source size in KB.
		Tools.showExportInfo(freeSizeKb, delSize, 0, 0, fileSize1 / 1024L);
		if (delSize > freeSizeKb)
		{
			if (VideoEditorApplication.hasTwoStorages)
			{
		int tipResId;
		int tipFlag;
		if (spaceFlag1 == 1) {
			freeSizeKb = Tools.getAvailableKb(2);
			tipResId = R.string.export_not_enough_space_change_config_tip_sd_udisk;
			tipFlag = 1;
		} else {
			freeSizeKb = Tools.getAvailableKb(1);
			tipResId = R.string.export_not_enough_space_change_config_tip_udisk_sd;
			tipFlag = 0;
		}
		// After the fallback query, freeSizeKb is the other storage's space, and only a shortage
		// there too stops the job.
		if (delSize >= freeSizeKb) {
CharSequence message = "Have two sd card~"
		+ activity.getResources().getString(R.string.noenough_space_ex) + 
		"," + activity.getResources().getString(R.string.noenough_space_ex_need) + " " + 
		delSize + " KB, "
		+ activity.getResources().getString(R.string.noenough_space_ex_cur) + " " + freeSizeKb + " KB ";
com.umeng.analytics.MobclickAgent.onEvent(activity.context, "NOT_ENOUGHSPACE_EX", "model:" + Build.MODEL + ":" + message);
EdToast.showToast(message.toString(), -1, 6000);
			return;
		}
		// the other storage has enough room, suggest switching to it
		EditorActivity.notifyStorageLow(activity, tipResId, tipFlag);
			}else {
				CharSequence message = "Only one sd card~" +
						activity.getResources().getString(R.string.noenough_space_ex) + 
						"," + activity.getResources().getString(R.string.noenough_space_ex_need) + " " + 
						delSize + " KB, "
						+ activity.getResources().getString(R.string.noenough_space_ex_cur) + " " + freeSizeKb + " KB ";
				com.umeng.analytics.MobclickAgent.onEvent(activity.context, "NOT_ENOUGHSPACE_EX", "model:" + Build.MODEL + ":" + message);
				EdToast.showToast(message.toString(), -1, 6000);
				return;
			}
		}

		// The output path is built exactly as in mode 0, so both modes write to the same directory
		// with the same naming scheme.
		activity.trimDir = new File(PathUtils.getSaveDirectory(3));
		if (!activity.trimDir.exists())
			activity.trimDir.mkdirs();
		activity.outputPath = activity.trimDir + "/"
				+ Tools.removeExtension(activity.sourceName) + "_"
				+ TimeUtil.formatTime(TimeUtil.getCurrentTimeMillis(), false) + "."
				+ FileUtil.getExtension(activity.sourceName);

		com.umeng.analytics.MobclickAgent.onEvent(activity.context, "OUTPUT_QUICK_TRIM_TO_DELETE_SELECTED");
		// Mode 1 calls startEdit with edit mode 3 instead of 0, passing the same range, the output
		// path and no resize.
		Tools.startEdit(activity, 3, activity.pathList, activity.outputPath, "", activity.trimStart, activity.trimEnd,
				0, 0);
		break;
	// An unrecognised preference value falls through here without any space check, output path or
	// job.
	default:
		break;
	}
	
	}
}
