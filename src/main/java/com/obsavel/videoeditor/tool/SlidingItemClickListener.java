package com.obsavel.videoeditor.tool;

import android.view.View;

/**
 * Selects the item at a fixed position of a SlidingLayout when its view is clicked.
 */
class SlidingItemClickListener implements View.OnClickListener {
    final SlidingLayout layout;
    private final int position;

    SlidingItemClickListener(SlidingLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        layout.selectItem(position);
    }
}
