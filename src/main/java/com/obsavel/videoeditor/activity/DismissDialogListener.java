/*
 * Click listener that closes the dialog it was created with; the activity reference is kept but
 * not used here.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
	final MainActivity activity;
	private final Dialog dialog;

	DismissDialogListener(MainActivity paramMainActivity, Dialog paramDialog)
	{
		this.activity = paramMainActivity;
		this.dialog = paramDialog;
	}

	public void onClick(View paramView)
	{
		this.dialog.dismiss();
	}
}
