/*
 * Starts the unlocker query with the activity's info JSON and a callback that stores the result
 * and posts the follow-up.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.file.ServerApi;

class UnlockerInitTask implements Runnable
{
	final MainActivity activity;

	UnlockerInitTask(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void run()
	{
		try
		{
			ServerApi.queryUnlockerTime(this.activity.buildInfoJson(), new UnlockerHttpCallback(this));
		}
		catch (Exception localException)
		{
			// If building or sending the query throws, it is printed and no callback runs.
			localException.printStackTrace();
		}
	}
}
