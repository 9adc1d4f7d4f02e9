/*
 * Marks a long-pressed item so the next item click is skipped, and forwards the long press to the
 * callback's onItemClick.
 */
package com.obsavel.videoeditor.emoji;

import android.view.View;
import android.widget.AdapterView;

class EmojiItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final EmojiView emojiView;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		emojiView.suppressClick = true;
		if (emojiView.eventListener != null) {
			emojiView.eventListener.onItemClick(parent, view, position, id);
		}
		// Not consuming the long press lets the grid still deliver a click on release, which
		// suppressClick then swallows.
		return false;
	}

	EmojiItemLongClickListener(EmojiView view) {
		emojiView = view;
	}
}
