/*
 * Pushes the latest download percentage from the activity into its progress bar on the UI thread.
 */
package com.obsavel.videoeditor.activity;

class SoDownloadProgressTask implements Runnable
{
	final SoDownloadTask task;

	SoDownloadProgressTask(SoDownloadTask paramSoDownloadTask)
	{
		this.task = paramSoDownloadTask;
	}

	public void run()
	{
		this.task.activity.downloadProgressBar.setProgressMode(1);
		// Reads soDownloadProgress when run, so it shows the newest value.
		this.task.activity.downloadProgressBar
				.setProgress(this.task.activity.soDownloadProgress);
	}
}
