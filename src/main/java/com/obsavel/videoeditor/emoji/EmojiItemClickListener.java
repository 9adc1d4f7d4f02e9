/*
 * Handles taps on the built-in and material emoji pages: reports the emoji to the callback's
 * onSelect with its item type and records it as recent.
 */
package com.obsavel.videoeditor.emoji;

import android.view.View;
import android.widget.AdapterView;

import com.obsavel.videoeditor.tool.EdLog;

import java.util.Map;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {

			final EmojiView emojiView;
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A long click sets suppressClick; the item click that follows it is swallowed
				// here and the flag cleared.
				if (emojiView.suppressClick) {
					emojiView.suppressClick = false;
					return;
				}

				
				Map<String, Object> mapTag = (Map<String, Object>) view.getTag(view.getId());
				// Only types 0 and 1 are forwarded and any other type is ignored; addRecentEmoji
				// stores type 0 with a "t0" prefix.
				int type = (Integer) mapTag.get("type");
				if (type == 0) {
					String emoji = mapTag.get("emoji").toString();
					if (emojiView.eventListener != null) {
						emojiView.eventListener.onSelect(emoji, 0);
					}
					emojiView.addRecentEmoji(emoji, 0);
				} else if (type == 1) {
					String emoji = mapTag.get("emoji").toString();
					EdLog.logError("emoji", emoji);
					
					if (emojiView.eventListener != null) {
						emojiView.eventListener.onSelect(emoji, 1);
						
						
					}
					emojiView.addRecentEmoji(emoji, 1);
				}

			}

			EmojiItemClickListener(EmojiView view) {
				emojiView = view;
			}
		}
