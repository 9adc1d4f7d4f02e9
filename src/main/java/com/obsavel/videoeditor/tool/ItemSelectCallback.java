package com.obsavel.videoeditor.tool;

import android.view.View;

/**
 * Told by SlidingLayout which item was chosen.
 */
public interface ItemSelectCallback {
    void onItemSelected(View item, int index);
}
