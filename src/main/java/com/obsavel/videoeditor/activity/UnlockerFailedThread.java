/*
 * Runs the interstitial request with argument 1 after the unlocker query fails; posted to a
 * handler, so run executes on its thread.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.ads.InterstitialAdManager;

class UnlockerFailedThread extends Thread
{
	final UnlockerHttpCallback callback;

	UnlockerFailedThread(UnlockerHttpCallback paramUnlockerHttpCallback)
	{
		this.callback = paramUnlockerHttpCallback;
	}

	public void run()
	{
		InterstitialAdManager.getInstance(this.callback.task.activity.context).requestAd(1);
	}
}
