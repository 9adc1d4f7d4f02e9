/*
 * Finishes the main activity when it receives message 0 and ignores every other message code.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler
{
	final MainActivity activity;

	FinishHandler(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
		default:
			return;
		case 0:
		}
		this.activity.finish();
	}
}
