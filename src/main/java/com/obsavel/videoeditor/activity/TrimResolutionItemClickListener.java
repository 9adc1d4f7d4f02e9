/*
 * Item handler for the compression dialog that turns the chosen row into output dimensions and
 * starts a resized trim job. The row picks a target short side of 240, 320, 480, 720 or 1080. The
 * long side is then scaled to keep the source aspect ratio and rounded down to a multiple of 8.
 * Before starting, it estimates the output size and checks free space with the same two-storage
 * fallback as the other trim listeners. The dialog is dismissed only once the job has been handed
 * to Tools.startEdit.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.TimeUtil;
import com.obsavel.videoeditor.util2.FileUtil;

import java.io.File;

/**
 * 分辨率列表的click listener
 */
class TrimResolutionItemClickListener implements OnItemClickListener {
	final TrimActivity activity;

	private final Dialog dialog;
	/**
	 * Index 0 is treated as the source width and index 1 as the height in the scaling below.
	 */
	private final int[] sizes;

	TrimResolutionItemClickListener(TrimActivity trimActivity, int[] videoSizes,
			Dialog dialog2) {
		this.activity = trimActivity;
		this.sizes = videoSizes;
		this.dialog = dialog2;
	}

	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		int w = 0;
		int h = 0;
		switch (position) {
		// Any row outside 0 to 4 leaves w and h at 0, which also makes the size estimate 0.
		default:
			break;
		case 0:
			// For a landscape source the height takes the target and the width is scaled. With
			// 1920×1080, w = 240 × 1920 / 1080 = 426 in integer math, and 426 − 426 % 8 = 424.
			if (this.sizes[0] > this.sizes[1]) {
				h = 240;
				w = h * this.sizes[0] / this.sizes[1];
				w -= w % 8;
			} else {
				// For a portrait or square source the width takes the target. With 1080×1920, the
				// same steps give h = 424.
				w = 240;
				h = w * this.sizes[1] / this.sizes[0];
				h -= h % 8;
			}
			break;
		// Rows 1 to 4 apply the same rule with short sides 320, 480, 720 and 1080 in turn.
		case 1:
			if (this.sizes[0] > this.sizes[1]) {
				h = 320;
				w = h * this.sizes[0] / this.sizes[1];
				w -= w % 8;
			} else {
				w = 320;
				h = w * this.sizes[1] / this.sizes[0];
				h -= h % 8;
			}
			break;
		case 2:
			if (this.sizes[0] > this.sizes[1]) {
				h = 480;
				w = h * this.sizes[0] / this.sizes[1];
				w -= w % 8;
			} else {
				w = 480;
				h = w * this.sizes[1] / this.sizes[0];
				h -= h % 8;
			}
			break;
		case 3:
			if (this.sizes[0] > this.sizes[1]) {
				h = 720;
				w = h * this.sizes[0] / this.sizes[1];
				w -= w % 8;
			} else {
				w = 720;
				h = w * this.sizes[1] / this.sizes[0];
				h -= h % 8;
			}
			break;
		case 4:
			if (this.sizes[0] > this.sizes[1]) {
				h = 1080;
				w = h * this.sizes[0] / this.sizes[1];
				w -= w % 8;
			} else {
				w = 1080;
				h = w * this.sizes[1] / this.sizes[0];
				h -= h % 8;
			}
			break;
		}
		FileUtil.getFileSize(activity.sourcePath);

		 // The estimate in KB is 1.2 bytes per pixel per second. For 424×240 over 10000 ms: 424 ×
		 // 240 × 10 × 1.2 / 1024 = 1192 KB after truncation.
		 long needSize = (long)(w * h * ((activity.trimEnd - activity.trimStart) / 1000.0F) * 1.2)
        / 1024L;
long freeSize;
// spaceFlag marks the storage checked first, 1 or 2, so the fallback knows which other storage to
// query.
int spaceFlag = 1;
if (VideoEditorApplication.isSecondStorageSelected())
{
	spaceFlag=2;
freeSize  = Tools.getAvailableKb(2);
}else{
	freeSize = Tools.getAvailableKb(1);
}
// Unlike the MP3 path, the chosen width and height are reported to showExportInfo along with the
// estimate.
Tools.showExportInfo(freeSize, needSize, w, h, 0L);
if (needSize > freeSize)
{
if (VideoEditorApplication.hasTwoStorages)
{

int tipResId;
int tipFlag;
if (spaceFlag == 1) {
	 freeSize = Tools.getAvailableKb(2);
		tipResId = R.string.export_not_enough_space_change_config_tip_sd_udisk;
		tipFlag = 1;
	}else {
		freeSize = Tools.getAvailableKb(1);
		tipResId = R.string.export_not_enough_space_change_config_tip_udisk_sd;
		tipFlag = 0;
	}
// freeSize now refers to the other storage. The job is refused only if that storage is also short,
// and equality counts as short.
if (needSize >= freeSize)
{
	 CharSequence message = "Have two sd card~"
	 + activity.getResources().getString(R.string.noenough_space_ex) + "," + 
	 activity.getResources().getString(R.string.noenough_space_ex_need) +
			" " + needSize + " KB, " + activity.getResources().getString(R.string.noenough_space_ex_cur) + 
			" " + freeSize + " KB ";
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
			needSize + " KB, "
			+ activity.getResources().getString(R.string.noenough_space_ex_cur) + " " + freeSize + " KB ";
	com.umeng.analytics.MobclickAgent.onEvent(activity.context, "NOT_ENOUGHSPACE_EX", "model:" + Build.MODEL + ":" + message);
	EdToast.showToast(message.toString(), -1, 6000);
	return;
}
	
}
	
		// Output goes to the save directory for code 3 rather than the export directory, and keeps
		// the source file's extension.
		activity.trimDir = new File(PathUtils.getSaveDirectory(3));
		if (!activity.trimDir.exists())
			activity.trimDir.mkdirs();
		activity.outputPath = activity.trimDir + "/"
				+ Tools.removeExtension(activity.sourceName) + "_"
				+ TimeUtil.formatTime(TimeUtil.getCurrentTimeMillis(), false) + "."
				+ FileUtil.getExtension(activity.sourceName);
	
		 // The analytics event name carries the output width, for example OUTPUT_COMPRESS_424.
		 com.umeng.analytics.MobclickAgent.onEvent(activity.context, "OUTPUT_COMPRESS_" + w);
	
		if (((activity.trimStart == 0) && (activity.trimEnd == 0))) {
			activity.trimEnd = 0;
		}

		// A selection spanning the whole duration is passed with end 0, matching the "to the end"
		// meaning used when the dialog was opened.
		if ((activity.trimStart == 0) && (activity.trimEnd == activity.maxDuration)) {
			activity.trimEnd = 0;
		}

		Tools.startEdit(activity, 0, activity.pathList, activity.outputPath, "", activity.trimStart, activity.trimEnd,
				w, h);

		// Every early return above leaves the dialog showing; only the path that starts the job
		// closes it.
		this.dialog.dismiss();
	}
}
