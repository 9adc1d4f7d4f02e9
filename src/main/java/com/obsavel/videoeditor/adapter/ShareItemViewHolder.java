/*
 * Caches one ClientShare row's views and the file path that ItemClickListener returns when the row
 * is tapped. getView refreshes the path on every bind.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShareItemViewHolder {
    public ImageView thumb;
    public TextView nameView;
    public TextView createTimeView;
    public TextView sizeView;
    public String path;
    final MyStudioAdapter adapter;

    ShareItemViewHolder(MyStudioAdapter adapter) {
        this.adapter = adapter;
    }
}
