/*
 * Result listener for the device report request: it only writes the outcome to the info log under
 * the "rmv" tag and changes no state.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.file.ResultListener;
import com.obsavel.videoeditor.tool.EdLog;

class DeviceReportCallback implements ResultListener
{
	final DeviceReportTask task;

	DeviceReportCallback(DeviceReportTask paramDeviceReportTask)
	{
		this.task = paramDeviceReportTask;
	}

	public void onFailed(String paramString)
	{
		EdLog.logInfo("rmv", "resReportDevice=" + paramString);
	}

	public void onSuccess(Object paramObject)
	{
		// The result object is concatenated as a string, so a null result logs "null".
		EdLog.logInfo("rmv", "initReportDevice=" + paramObject);
	}
}
