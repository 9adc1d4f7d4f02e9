/*
 * Handles a text sticker according to its layout mode: mode 2 deletes the current sticker when the
 * puzzle view exists, and every other mode does nothing.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.TextSticker;

class ConfigDrawStateTask implements Runnable
{
	final ConfigDrawActivity activity;
	private final TextSticker sticker;

	ConfigDrawStateTask(ConfigDrawActivity paramConfigDrawActivity, TextSticker paramTextSticker)
	{
		this.activity = paramConfigDrawActivity;
		this.sticker = paramTextSticker;
	}

	public void run()
	{
		switch (this.sticker.layoutMode)
		{
		default:
			return;
		case 2:
			if (this.activity.freePuzzleView != null)
			{
				// The false argument is passed straight through to deleteSticker.
				this.activity.deleteSticker(false);
			}
			break;
		}
	}
}
