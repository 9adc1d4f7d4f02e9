/*
 * Shows the unlocker success toast; run on the start handler's thread when posted.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

class UnlockerSuccessThread extends Thread
{
	final UnlockerHttpCallback callback;

	UnlockerSuccessThread(UnlockerHttpCallback paramUnlockerHttpCallback)
	{
		this.callback = paramUnlockerHttpCallback;
	}

	public void run()
	{
		EdToast.showToast(R.string.unlocker_suc_info, 0);
	}
}
