/*
 * Groups the thumbnail, open button, menu button, title and time views of one draft row, with a
 * reference back to its DraftAdapter.
 */
package com.obsavel.videoeditor.home;

import android.widget.ImageView;
import android.widget.TextView;

class DraftItemHolder {
	public ImageView thumbnailView;
	public ImageView openButton;
	public ImageView menuButton;
	public TextView titleView;
	public TextView timeView;
	final DraftAdapter owner;

	DraftItemHolder(DraftAdapter draftAdapter) {
		super();
		this.owner = draftAdapter;
	}
}
