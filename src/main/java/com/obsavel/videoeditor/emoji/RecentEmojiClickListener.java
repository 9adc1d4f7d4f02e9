/*
 * Handles taps on the recent page: reports the emoji with type 2 and moves it to the newest end of
 * the recent list.
 */
package com.obsavel.videoeditor.emoji;

import android.view.View;
import android.widget.AdapterView;

import com.obsavel.videoeditor.tool.EdLog;

import java.util.Map;

class RecentEmojiClickListener implements AdapterView.OnItemClickListener {

			final EmojiView emojiView;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Skips the click that follows a long press and clears the flag.
				if (emojiView.suppressClick) {
					emojiView.suppressClick = false;
					return;
				}
				String emoji = ((Map) view.getTag(view.getId())).get("emoji")
						.toString();
				if (emojiView.eventListener != null) {
					
					
					emojiView.eventListener.onSelect(emoji,
							2);
				}
				EdLog.logError("click recent emoji", emoji);
				emojiView.addRecentEmoji(emoji, 2);
			}

			RecentEmojiClickListener(EmojiView view) {
				emojiView = view;
			}
		}
