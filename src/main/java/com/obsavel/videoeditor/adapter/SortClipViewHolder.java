/*
 * Groups one sort-grid cell's views; SortClipAdapter fills a new holder on every getView call and
 * never stores it as a tag.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SortClipViewHolder {
    final SortClipAdapter adapter;

    RelativeLayout container;

    ImageView clipImage;

    ImageView selectMarker;

    TextView indexText;

    ImageView deleteImage;

    SortClipViewHolder(SortClipAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
