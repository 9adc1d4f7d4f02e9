package com.obsavel.videoeditor.activity;

class ConfigDrawShowThread extends Thread
{
	final ConfigDrawActivity activity;

	ConfigDrawShowThread(ConfigDrawActivity paramConfigDrawActivity)
	{
		this.activity = paramConfigDrawActivity;
	}

	public void run()
	{
		this.activity.freePuzzleView.setVisibility(0);
		this.activity.freePuzzleView.setIsDrawShow(true);
		this.activity.updateStickerPosition();
	}
}
