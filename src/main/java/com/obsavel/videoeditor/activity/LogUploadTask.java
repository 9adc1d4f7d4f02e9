/*
 * Background step started after a log upload: it deletes the log pack folder and, when logging is
 * allowed, starts capture again through the shared helper instance.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.logcat.LogCatHelper;
import com.obsavel.videoeditor.util2.FileUtil;

class LogUploadTask implements Runnable
{
	final LogUploadHandler task;

	LogUploadTask(LogUploadHandler paramLogUploadHandler)
	{
		this.task = paramLogUploadHandler;
	}

	public void run()
	{
		String logPackDir = LogCatHelper.getLogPackDir(this.task.activity);
		// Deletion comes first so the restarted capture begins with an empty folder.
		FileUtil.delete(logPackDir);
		boolean bool = LogCatHelper.isLoggable(this.task.activity);
		if (bool)
		{
			LogCatHelper.getInstance(this.task.activity).start();
		}
	}
}
