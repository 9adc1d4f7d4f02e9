package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.PieceChangeListener;
import com.obsavel.videoeditor.tool.TextSticker;

/**
 * Forwards piece changes to the draw activity.
 */
class ConfigDrawCallback implements PieceChangeListener {
	/**
	 * Outer class.
	 */
	final ConfigDrawActivity activity;
	/**
	 * Constructor, inject outer class.
	 * @param act Outer class.
	 */
	ConfigDrawCallback(ConfigDrawActivity act) {
		activity = act;
	}
	/**
	 * Callback method for piece change.
	 */
	@Override
	public void onPieceChanged(TextSticker s) {
		// Every piece change is forwarded unchanged as a token change.
		activity.refreshToken(s);
	}
}
