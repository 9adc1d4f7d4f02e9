/*
 * Applies the purchase result for the watermark-removal product. Message 0 turns removal on when
 * the returned product matches. Message 1 also requires the product to be owned. Other codes and a
 * null result change nothing.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.obsavel.billing.SkuState;
import com.obsavel.videoeditor.VideoEditorApplication;

class WatermarkPurchaseResultHandler extends Handler
{
	final WatermarkPurchaseClickListener listener;

	WatermarkPurchaseResultHandler(WatermarkPurchaseClickListener paramWatermarkPurchaseClickListener)
	{
		this.listener = paramWatermarkPurchaseClickListener;
	}

	public void handleMessage(Message paramMessage)
	{
		SkuState localSkuState = null;
		if (paramMessage.obj != null)
			localSkuState = (SkuState) paramMessage.obj;
		switch (paramMessage.what)
		{
		default:
			return;
		case 0:
			// For code 0 a matching product is enough, without an ownership check.
			if ((localSkuState != null) && (localSkuState.sku.equals("android.xvideostdio.billing.wipeoffwatermark")))
				VideoEditorApplication.isWatermarkRemoved = true;
			return;
		// Code 1 leaves the switch and reaches the ownership check below.
		case 1:
		}
		if ((localSkuState != null) && (localSkuState.sku.equals("android.xvideostdio.billing.wipeoffwatermark")) && (localSkuState.owned))
		{
			VideoEditorApplication.isWatermarkRemoved = true;
		}
	}
}
