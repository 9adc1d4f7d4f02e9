/*
 * Handles save messages for the sticker drawing screen. It builds a timestamped PNG path in a
 * UserSticker folder under the material directory, and for code 1 it puts the drawing on a
 * transparent background, writes it there and returns the path and size to the caller. The path is
 * built before the code is checked, so storage must be mounted for any message. When it is not,
 * only a toast is shown.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util.BitmapUtils;
import com.obsavel.videoeditor.util.TimeUtils;
import com.obsavel.videoeditor.fx.PathUtils;

import java.io.File;

class StickerSaveHandler extends Handler {

	final DrawStickerActivity activity;

	private String stickerPath;
	private String fileName;
	private long timeStamp;

	StickerSaveHandler(DrawStickerActivity a) {
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		// Keeps the current background colour as the eraser colour before the background is made
		// transparent below.
		activity.eraserColor = activity.paintView.getBackGroundColor();
		timeStamp = TimeUtils.nowMillis();
		fileName = TimeUtils.formatTime(timeStamp, false);
		StringBuilder sticker_path = new StringBuilder();
		sticker_path.append(PathUtils.getMaterialDir()).append(File.separator)
				.append("UserSticker").append(File.separator);
		// Directory part only, taken before the file name is appended to the same builder.
		String stick_path = sticker_path.toString();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdCardDir = new File(stick_path);
			if (!sdCardDir.exists()) {
				sdCardDir.mkdirs();
			}
			// File name is "sticker", then the formatted time, then ".png".
			sticker_path.append("sticker").append(fileName).append(".png");
			stickerPath = sticker_path.toString();
		} else {
			EdToast.showToast(activity.getResources().getString(R.string.error_sd));
			return;
		}
		Bitmap img;
		Intent picCutIntent;
		// Only code 1 is handled; any other code stops after the path is built.
		switch (msg.what) {
		case 1:
			MobclickAgent.onEvent(activity, "DRAW_STICKER_SAVE_SUCCESS");
			activity.paintView.setBackGroundColor(activity.getResources()
					.getColor(R.color.transparent));
			img = ((BitmapDrawable) activity.getResources().getDrawable(
					R.drawable.paintpad_bg_transparent)).getBitmap();
			// Scales the transparent backdrop to exactly the paint width and height so it covers
			// the whole pad.
			img =  Bitmap.createScaledBitmap(img, activity.paintWidth, activity.paintHeight, false);
			activity.paintView.setBackgroundBitmap(img, activity.paintWidth, activity.paintHeight);
			// The snapshot is taken after the background swap, so that is the image that gets
			// saved.
			img = activity.paintView.getSnapShoot();
			BitmapUtils.saveBitmap(stickerPath, img);
			picCutIntent = new Intent();
			picCutIntent.putExtra("draw_sticker_path", stickerPath);
			picCutIntent.putExtra("draw_sticker_width", activity.paintWidth);
			picCutIntent.putExtra("draw_sticker_height", activity.paintHeight);
			// The caller gets the saved file path plus the paint width and height in the result
			// intent.
			activity.setResult(Activity.RESULT_OK, picCutIntent);
			activity.finish();
			break;
		}
	}
}
