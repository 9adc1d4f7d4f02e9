/*
 * Caches a guide page row's index and description text views, so GuidePageAdapter can reuse
 * recycled rows.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.TextView;

class GuidePageViewHolder {
	final GuidePageAdapter adapter;
	GuidePageViewHolder(GuidePageAdapter parent){
		adapter = parent;
	}
	TextView descText;
    TextView indexText;
}
