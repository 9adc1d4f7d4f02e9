/*
 * Drives the log export cycle on the handler thread. Message 4 means the zip step finished, so the
 * zip at the path in obj is uploaded. Message 8 means the upload finished, so the uploaded file is
 * deleted. If logcat is enabled, a background task then clears the log pack folder and restarts
 * capture. The debug-mode tip is shown when logging and app debuggability are both on.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.obsavel.logcat.LogCatHelper;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.FileUtil;

class LogUploadHandler extends Handler
{
	final MainActivity activity;

	LogUploadHandler(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		switch (paramMessage.what)
		{
		default:
			break;
		case 4:
			EdLog.logInfo("LogcatHelper", "LogcatHelper.LOGCAT_PROGRESS_ZIP_END");
			if (paramMessage.obj != null)
			{
				String str = (String) paramMessage.obj;
				// Passes the activity's export handler, so upload progress is reported there.
				LogCatHelper.uploadLog(this.activity.exportHandler, str);
			}
			break;
		case 8:
			EdLog.logInfo("LogcatHelper", "LogcatHelper.LOGCAT_PROGRESS_UPLOAD_END");
			if (paramMessage.obj != null)
			{
				String str = (String) paramMessage.obj;
				// Runs before the restart below so the uploaded zip is removed first.
				FileUtil.delete(str);
			}
			try
			{
				if (VideoEditorApplication.isLogcatEnabled())
				{
					// Clearing the folder and restarting capture touch the file system, so they
					// run off the handler thread.
					Thread localThread = new Thread(new LogUploadTask(this));
					localThread.start();
				}
				if ((LogCatHelper.isLoggable(this.activity)) && (Tools.isDebuggable(this.activity)))
				{
					this.activity.showDebugModeTip();
				}
			}
			catch (Exception e)
			{
				// Failures in the restart or the tip are printed and the message is treated as
				// handled.
				e.printStackTrace();
				break;
			}
			break;
		}
	}
}
