/*
 * Timer task that asks the current logcat thread to rotate, and is skipped when there is none.
 */
package com.obsavel.logcat;

import java.util.TimerTask;

class LogRotateTask extends TimerTask {

	final LogCatHelper helper;

	LogRotateTask(LogCatHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		if (helper.logcatThread != null) {
			helper.logcatThread.requestRotate();
		}
	}
}
