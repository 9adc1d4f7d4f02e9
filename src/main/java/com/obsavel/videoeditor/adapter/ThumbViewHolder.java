package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one ThumbAdapter row, cached on the row.
 */
class ThumbViewHolder {
    ImageView thumb;
    TextView sizeView;
    TextView nameView;
    final ThumbAdapter adapter;

    ThumbViewHolder(ThumbAdapter adapter) {
        this.adapter = adapter;
    }

}
