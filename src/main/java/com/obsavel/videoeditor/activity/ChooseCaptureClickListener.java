/*
 * Starts the system camera to capture a photo or video straight into a newly created media file
 * Uri. Before that, it stores the Uri in the static MainActivity.outputUri and reports an
 * analytics event picked by the editor type. The load type chooses both the capture action and the
 * request code.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

/**
 * Click listener for capture button.
 *
 */
class ChooseCaptureClickListener implements View.OnClickListener {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor. Pass in parent activity.
	 * @param act Parent class.
	 */
	ChooseCaptureClickListener(EditorChooseActivityNew act) {
		activity = act;
	}
	/**
	 * Callback method when capture is clicked.
	 */
	@Override
	public void onClick(View v) {
		// The Uri type follows loadType. A null Uri shows a failure toast and starts no camera,
		// leaving outputUri as it was.
		Uri outputFileUri = activity.createMediaFileUri(activity.loadType);
		if (outputFileUri == null) {
			EdToast.showToast(R.string.create_video_file_failed);
			return;
		}
		MainActivity.outputUri = outputFileUri;

		// A null editorType, or one not matched below, reports no event, but capture still
		// proceeds.
		if (activity.editorType != null) {
			if (activity.editorType.equals("editor_video")) {
				MobclickAgent
					.onEvent(activity.context,
						"CLICK_EDITORCHOOSE_MAKE_VIDEO_RECORD");
				// 视频拼接页面->拍摄
			} else if (activity.editorType.
					equals("editor_photo")) {
				MobclickAgent
					.onEvent(activity.context,
						"CLICK_EDITORCHOOSE_MAKE_MUSIC_PHOTOS_RECORD");
				// 音乐相册页面->拍摄
			} else if (activity.editorType.equals("trim")) {
				MobclickAgent.onEvent(activity.context,
						"CLICK_EDITORCHOOSE_VIDEO_TRIM");
				// 精剪视频页面
			} else if (activity.editorType.equals("mp3")) {
				MobclickAgent.onEvent(activity.context,
						"CLICK_EDITORCHOOSE_VIDEO_TO_MP3");
				// 视频转音乐
			} else if (activity.editorType.equals("compress")) {
				MobclickAgent.onEvent(activity.context,
						"CLICK_EDITORCHOOSE_VIDEO_COMPRESS");
				// 压缩视频
			}
		}

		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Only the exact string "image" selects photo capture; any other loadType, null included,
		// records video.
		if ("image".equals(activity.loadType)) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		} else {
			intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		}
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// EXTRA_OUTPUT asks the camera app to write the capture to this Uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
			outputFileUri);
		// The result handler tells the media type by these request codes.
		if ("image".equals(activity.loadType)) {
			activity.startActivityForResult(intent,
					EditorChooseActivityNew.CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		} else {
			activity.startActivityForResult(intent,
					EditorChooseActivityNew.CAMERA_CAPTURE_VIDEO_REQUEST_CODE);
		}
	}
}
