/*
 * Media scanner client for the main activity that logs connection and completion and disconnects
 * the shared scanner once a scan finishes.
 */
package com.obsavel.videoeditor.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.obsavel.videoeditor.tool.EdLog;

class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient
{
	final MainActivity activity;

	MediaScanListener(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void onMediaScannerConnected()
	{
		EdLog.logDebug("tag", "onMediaScannerConnected");
	}

	public void onScanCompleted(String paramString, Uri paramUri)
	{
		// Disconnects after the first completed scan, so one connection serves one scan.
		this.activity.mediaScanner.disconnect();
		EdLog.logDebug("tag", "onScanCompleted");
	}
}
