/*
 * Caches a guide row's icon and three text views, so GuideAdapter can rebind recycled views
 * without lookups.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GuideViewHolder {
	final GuideAdapter adapter;
	GuideViewHolder(GuideAdapter parent){
		adapter = parent;
	}
	ImageView icon;
	TextView  title;
	TextView  subtitle;
	TextView  footer;
}
