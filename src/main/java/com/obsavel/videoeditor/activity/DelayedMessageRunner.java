/*
 * Runnable that, when run, posts a message carrying the stored code to the activity's handler
 * after a 50 ms delay.
 */
package com.obsavel.videoeditor.activity;

import android.os.Message;

class DelayedMessageRunner implements Runnable {

	final DrawStickerActivity activity;

	private final int whatCode;

	DelayedMessageRunner(DrawStickerActivity a, int code) {
		this.activity = a;
		this.whatCode = code;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = whatCode;
		activity.handler.sendMessageDelayed(msg, 50);
	}
}
