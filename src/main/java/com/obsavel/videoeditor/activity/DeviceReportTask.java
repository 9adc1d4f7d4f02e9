/*
 * Sends the device-info JSON built by the main activity to the server, with a callback that logs
 * the outcome.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.file.ServerApi;

class DeviceReportTask implements Runnable
{
	final MainActivity activity;

	DeviceReportTask(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void run()
	{
		try
		{
			ServerApi.reportDevice(this.activity.buildInfoJson(), new DeviceReportCallback(this));
		}
		catch (Exception localException)
		{
			// Failures building the JSON or starting the request are printed and swallowed, so the
			// callback is never invoked in that case.
			localException.printStackTrace();
		}
	}
}
