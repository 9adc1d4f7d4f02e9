/*
 * Handles the unlocker query result. A failure posts an ad request to the activity's start
 * handler. A success parses the result as a boolean and stores it as the unlocker flag. False then
 * posts the same ad request, and true posts a success toast. Each follow-up is a Thread object
 * used only as a Runnable, so it runs on the start handler's thread.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.file.ResultListener;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.PrefsHelper;

class UnlockerHttpCallback implements ResultListener
{
	final UnlockerInitTask task;

	UnlockerHttpCallback(UnlockerInitTask paramUnlockerInitTask)
	{
		this.task = paramUnlockerInitTask;
	}

	public void onFailed(String paramString)
	{
		EdLog.logInfo("jqt", "initUnlockerAdHttp=" + paramString);
		this.task.activity.startHandler.post(new UnlockerFailedThread(this));
	}

	public void onSuccess(Object paramObject)
	{
		EdLog.logInfo("jqt", "initUnlockerAdHttp=" + paramObject);
		// parseBoolean yields true only for "true" ignoring case; any other text counts as false.
		boolean bool = Boolean.parseBoolean(paramObject.toString());
		PrefsHelper.setUnlockerAdFlag(this.task.activity.context, bool);
		if (!bool)
		{
			this.task.activity.startHandler.post(new UnlockerDisabledThread(this));
			// Returns so only one follow-up is posted per result.
			return;
		}
		this.task.activity.startHandler.post(new UnlockerSuccessThread(this));
	}
}
