/*
 * Caches the image and text views of one FilterAdapter row.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FilterViewHolder

{
    final FilterAdapter adapter;
    ImageView image;

    TextView text;

    FilterViewHolder(FilterAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
