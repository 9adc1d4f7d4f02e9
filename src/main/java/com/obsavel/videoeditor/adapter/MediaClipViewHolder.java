/*
 * Caches a clip strip item's image, highlight image and delete button views.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;

class MediaClipViewHolder {
	public ImageView image;
	public ImageView backImage;
	public ImageView deleteImage;
}
