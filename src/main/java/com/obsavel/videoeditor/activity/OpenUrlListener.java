/*
 * Opens VideoEditorApplication.webUrl in a view intent when the view is clicked.
 */
package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obsavel.videoeditor.VideoEditorApplication;

/**
 * 打开URL事件
 */
class OpenUrlListener implements View.OnClickListener {

	private final Context context;

	OpenUrlListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		try {
			Uri uri = Uri.parse(VideoEditorApplication.webUrl);
			Intent it = new Intent();
			it.setAction("android.intent.action.VIEW");
			it.setData(uri);
			// An exception here, such as when no app handles the link, is only printed, so the
			// click does nothing.
			context.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
