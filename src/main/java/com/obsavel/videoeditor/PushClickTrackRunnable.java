/*
 * Writes a log line and then reports a click on the stored push message to UTrack, using the
 * owning handler's application context. PushMessageHandler posts it to the main looper.
 */
package com.obsavel.videoeditor;

import com.umeng.message.UTrack;
import com.obsavel.videoeditor.tool.EdLog;

class PushClickTrackRunnable implements Runnable {

    final PushMessageHandler owner;
    private final com.umeng.message.entity.UMessage message;

	PushClickTrackRunnable (PushMessageHandler owner, com.umeng.message.entity.UMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		EdLog.logInfo("MyPushIntentService","dealWithCustomMessage()");
		UTrack.getInstance(owner.app.getApplicationContext()).trackMsgClick(message);
	}
};
