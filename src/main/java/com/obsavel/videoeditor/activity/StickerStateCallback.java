/*
 * Paint pad callback: each state refresh enables undo and disables redo, and the secondary action
 * hides all of the activity's panels.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.shape.PaintPadCallbackListener;

class StickerStateCallback implements PaintPadCallbackListener {

	final DrawStickerActivity activity;

	StickerStateCallback(DrawStickerActivity a) {
		this.activity = a;
	}

	@Override
	public void onStateRefresh() {
		activity.enableUndo();
		activity.disableRedo();
	}

	@Override
	public void onSecondaryAction() {
		activity.hideAllPanels();
	}
}
