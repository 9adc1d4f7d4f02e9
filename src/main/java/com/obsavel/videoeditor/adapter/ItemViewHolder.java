/*
 * Caches a clip grid item's thumbnail, duration row and selection marker for
 * EditorChooseDetailAdapter.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {
	public ImageView image;
	public LinearLayout timeContainer;
	public TextView time;
	Button selectButton;
}
