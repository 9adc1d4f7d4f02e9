package com.obsavel.videoeditor.tool;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one GridDialog cell.
 */
public class GridItemHolder {
    final GridDialog host;
    public ImageView icon;
    public TextView name;

    public GridItemHolder(GridDialog host) {
        this.host = host;
    }
}
