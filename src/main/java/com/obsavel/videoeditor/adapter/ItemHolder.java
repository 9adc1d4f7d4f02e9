/*
 * Caches the button, container layout and label of one row, together with the
 * CompressOptionAdapter it was created for.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemHolder {
    final CompressOptionAdapter adapter;
    ImageButton button;
    RelativeLayout container;
    TextView label;

    ItemHolder(CompressOptionAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
