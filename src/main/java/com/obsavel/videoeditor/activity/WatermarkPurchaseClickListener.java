/*
 * Purchase button on the watermark dialog: it closes the dialog and starts a purchase for the
 * watermark-removal product, with a result handler that sets the removal flag.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.obsavel.billing.IabManager;

class WatermarkPurchaseClickListener implements View.OnClickListener
{
	final MainActivity activity;
	private final Dialog dialog;

	WatermarkPurchaseClickListener(MainActivity paramMainActivity, Dialog paramDialog)
	{
		this.activity = paramMainActivity;
		this.dialog = paramDialog;
	}

	public void onClick(View paramView)
	{
		// The dialog is closed before the purchase screen opens.
		this.dialog.dismiss();
		WatermarkPurchaseResultHandler localIabHandler = new WatermarkPurchaseResultHandler(this);
		IabManager.getInstance().launchPurchase(this.activity,
				localIabHandler, "android.xvideostdio.billing.wipeoffwatermark");
	}
}
