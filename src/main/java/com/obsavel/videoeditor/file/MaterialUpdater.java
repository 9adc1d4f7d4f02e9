/*
 * Starts the material-version check on a new background thread and returns at once.
 */
package com.obsavel.videoeditor.file;

import android.content.Context;

public class MaterialUpdater {

	public static int connectTimeout = 5000;

	public static void checkUpdate(Context context, ResultListener result) {
		new Thread(new MaterialVersionTask(result)).start();
	}

}
