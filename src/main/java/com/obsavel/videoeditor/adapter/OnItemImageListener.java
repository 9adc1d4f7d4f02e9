package com.obsavel.videoeditor.adapter;

import android.view.View;

/**
 * Asked by a list adapter to load the image of the row at position.
 */
public interface OnItemImageListener {
    void onLoadImage(View itemView, int position);
}
