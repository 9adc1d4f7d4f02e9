/*
 * Caches the two text views of one changelog row for ChangelogAdapter.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.TextView;

class ChangelogViewHolder {
    final ChangelogAdapter adapter;
    TextView timeView;
    TextView infoView;

    ChangelogViewHolder(ChangelogAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
