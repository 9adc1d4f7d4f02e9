/*
 * Caches the image and text views of one AdvanceEditAdapter row, stored as the row's view tag.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AdvanceEditViewHolder {
    final AdvanceEditAdapter adapter;
    ImageView image;

    TextView text;

    AdvanceEditViewHolder(AdvanceEditAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
