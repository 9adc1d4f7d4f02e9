/*
 * Click listener for the library download prompt: with a network it opens the download dialog for
 * its stored position, and without one it shows the bad-network toast instead.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.NetworkUtil;

class NetworkCheckClickListener implements View.OnClickListener
{
	final MainActivity activity;
	private final int position;

	NetworkCheckClickListener(MainActivity paramMainActivity, int paramInt)
	{
		this.activity = paramMainActivity;
		// Passed unchanged to showDownloadSoDialog.
		this.position = paramInt;
	}

	public void onClick(View paramView)
	{
		if (NetworkUtil.isNetworkAvailable(this.activity.context))
		{
			this.activity.showDownloadSoDialog(this.position);
			return;
		}
		EdToast.showToast(this.activity.getResources().getString(R.string.network_bad), -1, 0);
	}
}
