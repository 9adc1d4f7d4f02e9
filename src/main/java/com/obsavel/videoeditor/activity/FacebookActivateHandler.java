/*
 * Activates app-event logging with the app id string when the application reports the normal
 * version.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.facebook.AppEventsLogger;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;

class FacebookActivateHandler extends Handler
{
	final MainActivity activity;

	FacebookActivateHandler(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void handleMessage(Message paramMessage)
	{
		// Stays 0 for any other version, and the check below then skips activation.
		int i = 0;
		if (VideoEditorApplication.isNormalVersion())
			i = R.string.facebook_app_id_normal;
		if (i > 0)
			AppEventsLogger.activateApp(VideoEditorApplication.getInstance().getApplicationContext(), this.activity.getString(i));
	}
}
