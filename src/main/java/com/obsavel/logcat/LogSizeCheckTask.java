/*
 * Timer task that has the current logcat thread check its file size, and is skipped when there is
 * none.
 */
package com.obsavel.logcat;

import java.util.TimerTask;

class LogSizeCheckTask extends TimerTask {

	final LogCatHelper helper;

	LogSizeCheckTask(LogCatHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		if (helper.logcatThread != null) {
			helper.logcatThread.rotateIfTooLarge();
		}
	}
}
