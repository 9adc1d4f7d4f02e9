/*
 * Confirm button on the Qzone tip, which logs an analytics event and then has the activity open
 * the Qzone client.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShareQqzoneOkListener implements android.view.View.OnClickListener{

	final ShareActivity activity;
	
	ShareQqzoneOkListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

	public void onClick(View view) {
		MobclickAgent.onEvent(activity, "SHARE_VIA_QQZONE_OK");
		activity.openQzoneClient();
	}
}
