/*
 * On any message, checks the stored purchase value for the watermark-removal product and turns
 * watermark removal on when it matches that product id.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.obsavel.billing.IabManager;
import com.obsavel.videoeditor.VideoEditorApplication;

class WatermarkBillingHandler extends Handler
{
	final MainActivity activity;

	WatermarkBillingHandler(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		String skuValue = IabManager.getInstance().loadSkuValue(this.activity,
				"android.xvideostdio.billing.wipeoffwatermark");
		// Only an exact match sets the flag; any other value leaves it as it was.
		if (skuValue.equals("android.xvideostdio.billing.wipeoffwatermark"))
			VideoEditorApplication.isWatermarkRemoved = true;
	}
}
