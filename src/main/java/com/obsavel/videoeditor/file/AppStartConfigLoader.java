/*
 * Runs the app-start config request on a new background thread, so load returns at once.
 */
package com.obsavel.videoeditor.file;

import android.content.Context;

/**
 * app启动时的配置信息
 */
public class AppStartConfigLoader {

	static int bufferSize = 2048;
	static int bufferCount = 0;
	static byte[] buffer = new byte[bufferSize];
	static int bufferIndex = -1;
	/**
	 * Connection timeout, in milliseconds, read by AppStartConfigTask.
	 */
	public static int connectTimeout = 5000;

	public static void load(Context ctx, ResultListener result) {
		new Thread(new AppStartConfigTask(ctx, result)).start();
	}
}
