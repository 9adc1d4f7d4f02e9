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
		String str1 = LogCatHelper.getLogPackDir(this.task.activity);
		FileUtil.delete(str1);
		boolean bool = LogCatHelper.isLoggable(this.task.activity);
		if (bool)
		{
			LogCatHelper.getInstance(this.task.activity).start2();
		}
	}
}
