package com.obsavel.videoeditor.util2;

/**
 * Ends the process after a crash of the main thread, once the report has been made.
 */
class MainCrashThread extends Thread {
	final CrashHandler handler;
	private final Thread thread;

	MainCrashThread(CrashHandler handler, Thread thread) {
		this.handler = handler;
		this.thread = thread;
	}

	@Override
	public void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
}
