/*
 * Handles taps on the add-sticker grid, page 0. Positions 0 to 2 are the three fixed entries. Each
 * one reports code "1", "2" or "3" with 3 to the callback's onResult and sets its own first-use
 * flag to false. Any later position selects the tapped sticker. Page 0's adapter is refreshed
 * after every tap.
 */
package com.obsavel.videoeditor.emoji;

import android.view.View;
import android.widget.AdapterView;

import com.obsavel.videoeditor.tool.EdLog;

import java.util.Map;

class AddStickerItemClickListener implements AdapterView.OnItemClickListener {

			final EmojiView emojiView;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					// 拍照
					emojiView.eventListener.onResult(true, "1",
							3);
					emojiView.prefs.edit().putBoolean("neverClickTakingPicture", false).commit();
				} else if (position == 1) {
					// 相册
					emojiView.eventListener.onResult(true, "2",
							3);
					emojiView.prefs.edit().putBoolean("neverClickSelectPhoto", false).commit();
				} else if(position == 2){
					// 涂鸦
					emojiView.eventListener.onResult(true, "3",
							3);
					emojiView.prefs.edit().putBoolean("neverClickDrawPicture", false).commit();
				} else {
					// The item view carries its data Map tagged under its own id, and "emoji" is
					// read from it.
					Map mapTag = (Map) view.getTag(view.getId());
					String emoji = mapTag.get("emoji").toString();
					EdLog.logError("emoji", emoji);
					if (emojiView.eventListener != null) {
						emojiView.eventListener.onSelect(emoji,
								1);
					}
					emojiView.addUserSticker(emoji, 3);
				}
			    ((EmojiAdapter) emojiView.gridViews.get(0).getAdapter()).notifyDataSetChanged();

			}

			AddStickerItemClickListener(EmojiView view) {
				emojiView = view;
			}
		}
