/*
 * Clears the log pack folder for the main activity and, when logging is allowed, starts log
 * capture through the shared helper instance.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.logcat.LogCatHelper;
import com.obsavel.videoeditor.util2.FileUtil;

class MainActivityLogUploadTask implements Runnable
{
	final MainActivity activity;

	MainActivityLogUploadTask(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void run()
	{
		String logPackDir = LogCatHelper.getLogPackDir(this.activity);
		// Runs before the start call so old log packs are gone when capture resumes.
		FileUtil.delete(logPackDir);
		boolean bool = LogCatHelper.isLoggable(this.activity);
		if (bool)
		{
			LogCatHelper.getInstance(this.activity).start();
		}
	}
}
