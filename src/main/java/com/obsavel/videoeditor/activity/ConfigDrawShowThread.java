package com.obsavel.videoeditor.activity;

import android.view.View;

class ConfigDrawShowThread extends Thread
{
	final ConfigDrawActivity activity;

	ConfigDrawShowThread(ConfigDrawActivity paramConfigDrawActivity)
	{
		this.activity = paramConfigDrawActivity;
	}

	public void run()
	{
		this.activity.freePuzzleView.setVisibility(View.VISIBLE);
		this.activity.freePuzzleView.setIsDrawShow(true);
		// Runs after the view is visible and flagged, so the positions are computed for a shown
		// view.
		this.activity.updateStickerPosition();
	}
}
