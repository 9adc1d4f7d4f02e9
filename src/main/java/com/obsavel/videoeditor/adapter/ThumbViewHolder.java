package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one AppListAdapter row, cached on the row.
 */
class ThumbViewHolder {
    ImageView thumb;
    TextView sizeView;
    TextView nameView;
    final AppListAdapter adapter;

    ThumbViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }

}
