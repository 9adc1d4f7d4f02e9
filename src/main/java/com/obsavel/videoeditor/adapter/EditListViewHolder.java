/*
 * Caches a folder row's image, name label and count label, stored as the row's view tag.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class EditListViewHolder {
    final EditListAdapter adapter;

    ImageView image;

    TextView label;

    TextView count;

    EditListViewHolder(EditListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
