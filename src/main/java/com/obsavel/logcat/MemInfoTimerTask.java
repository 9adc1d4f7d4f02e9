/*
 * Timer task that logs a memory report from LogCatHelper.getMemoryInfo through EdLog, then has
 * SystemRuntimeInfo log runtime details.
 */
package com.obsavel.logcat;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.SystemRuntimeInfo;

import java.util.TimerTask;

class MemInfoTimerTask extends TimerTask {
	final LogCatHelper helper;

	MemInfoTimerTask(LogCatHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		String memoryInfo = "\n\n";
		memoryInfo += "Memory Info:\n";
		// Uses the static context that was set when the helper was built.
		memoryInfo += LogCatHelper.getMemoryInfo(helper.appContext);
		memoryInfo += "\n\n";
		EdLog.logInfo("LogcatHelper", memoryInfo);
		SystemRuntimeInfo.logRuntimeInfo("LogcatHelper printMemInfo:");
	}
}
