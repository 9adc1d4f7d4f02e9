/*
 * Installs one shared instance as the process-wide default uncaught exception handler through
 * init. Each uncaught throwable then goes to a new CrashReportThread, which calls reportException
 * back for main-thread failures, and that in turn starts a MainCrashThread.
 */
package com.obsavel.videoeditor.util2;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();

	/**
	 * Set by init and read by the report thread; stays null if init was never called.
	 */
	Context context;

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	private void handleException(final Thread thread, final Throwable ex) {
		CrashReportThread r = new CrashReportThread(this, thread, ex);
		r.start();
	}

	final void reportException(Thread t, Throwable e) {
		MainCrashThread mainCrashThread = new MainCrashThread(this, t);
		mainCrashThread.start();
	}

	public void init(Context context) {
		this.context = context;
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleException(thread, ex);
	}
}
