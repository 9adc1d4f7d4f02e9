/*
 * Subclass of Gson's TypeToken that captures List<ItemGList>, letting EmojiView deserialize a
 * material's item list JSON.
 */
package com.obsavel.videoeditor.emoji;

import com.google.gson.reflect.TypeToken;
import com.obsavel.videoeditor.gsonentity.ItemGList;

import java.util.List;

class EmojiItemListTypeToken extends TypeToken<List<ItemGList>> {

	final EmojiView emojiView;

	EmojiItemListTypeToken(EmojiView view) {
		emojiView = view;
	}
}
