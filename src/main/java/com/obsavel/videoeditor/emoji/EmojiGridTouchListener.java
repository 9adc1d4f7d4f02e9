/*
 * Forwards every touch on an emoji grid to the callback and resets suppressClick when a gesture is
 * cancelled.
 */
package com.obsavel.videoeditor.emoji;

import android.view.MotionEvent;
import android.view.View;

class EmojiGridTouchListener implements View.OnTouchListener {

			final EmojiView emojiView;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					emojiView.suppressClick = false;
				}
				if (emojiView.eventListener != null) {
					emojiView.eventListener.onTouch(v, event);
				}
				// Returning false leaves the event to the grid, so clicks and long clicks still
				// fire.
				return false;
			}

			EmojiGridTouchListener(EmojiView view) {
				emojiView = view;
			}
		}
