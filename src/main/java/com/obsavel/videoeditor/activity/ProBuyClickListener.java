/*
 * Logs the pro-purchase click as an analytics event, then opens the application's pro purchase URL
 * with a VIEW intent.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.VideoEditorApplication;

class ProBuyClickListener implements View.OnClickListener {
	final MainActivity activity;

	ProBuyClickListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	public void onClick(View paramView) {
		MobclickAgent.onEvent(this.activity.context,
				"MAINACTIVITY_CLICK_PRO_BUY");
		Uri localUri = Uri.parse(VideoEditorApplication.proBuyUrl);
		Intent localIntent = new Intent();
		// The VIEW action lets the system pick the app that handles the parsed URL, typically a
		// browser or store.
		localIntent.setAction("android.intent.action.VIEW");
		localIntent.setData(localUri);
		this.activity.startActivity(localIntent);
	}
}
