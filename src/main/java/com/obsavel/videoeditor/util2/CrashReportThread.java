/*
 * Builds a text report of an uncaught throwable from the thread name, message and stack trace. It
 * sends the report as an analytics event and logs it. Main-thread failures then go back to the
 * handler's reportException, while AdWorker and other threads are only logged.
 */
package com.obsavel.videoeditor.util2;

import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.tool.EdLog;

class CrashReportThread extends Thread {
	final CrashHandler handler;
	private final Thread thread;
	private final Throwable throwable;

	CrashReportThread(CrashHandler crashHandler, Thread t, Throwable e) {
		handler = crashHandler;
		thread = t;
		throwable = e;
	}

	@Override
	public void run() {
		// prepare gives this thread a message queue. The loop call at the end then blocks and
		// handles messages, so the thread keeps running after the report.
		Looper.prepare();
		StringBuilder sb = new StringBuilder();
		sb.append("At thread:").append(thread.getName()).append("\n");
		sb.append("Exception cause:").append(throwable.getMessage());
		sb.append("\nStack callback trace: \n");
		sb.append(EdLog.getStackTrace(throwable));

		MobclickAgent.onEvent(handler.context, "UNEXCEPTIONMANAGER", sb
				.toString());
		EdLog.logError("UnExceptionManager", sb.toString());
		if (thread.getName().equals("main")) {
			handler.reportException(thread, throwable);
		} else if (thread.getName().startsWith("AdWorker")) {
			EdLog.logError("Admob", "Admob Error");
		} else {
			EdLog.logError("Unkown", "Unknow Error");
		}
		Looper.loop();
	}
}
