/*
 * Dismisses the Qzone tip overlay. It logs an analytics event, clears popupShowing and removes the
 * overlay view from the window manager at once.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShareQqzoneCloseListener implements android.view.View.OnClickListener{

	final ShareActivity activity;
	
	ShareQqzoneCloseListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

	public void onClick(View view) {
		MobclickAgent.onEvent(activity, "SHARE_VIA_QQZONE_CLOSE_TIP");
		activity.popupShowing = false;
		activity.windowManager.removeViewImmediate(activity.qqzoneView);
	}

}
