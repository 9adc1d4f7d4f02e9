/*
 * Caches one emoji cell's frame, image and badge views for reuse.
 */
package com.obsavel.videoeditor.emoji;

import android.widget.FrameLayout;
import android.widget.ImageView;

class EmojiViewHolder {

	public FrameLayout frame;
	public ImageView image;
	public ImageView badge;
}
