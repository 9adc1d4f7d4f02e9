package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.a.g_2;
import com.obsavel.videoeditor.VideoEditorApplication;

class ProBuyClickListener implements View.OnClickListener {
	final MainActivity activity;

	ProBuyClickListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	public void onClick(View paramView) {
		g_2.a(this.activity.context,
				"MAINACTIVITY_CLICK_PRO_BUY");
		Uri localUri = Uri.parse(VideoEditorApplication.proBuyUrl);
		Intent localIntent = new Intent();
		localIntent.setAction("android.intent.action.VIEW");
		localIntent.setData(localUri);
		this.activity.startActivity(localIntent);
	}
}
