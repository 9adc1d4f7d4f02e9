package com.obsavel.videoeditor.tool;

/**
 * Callback of GridDialog: the left button, or the grid item at an index.
 */
public interface ItemClickListener {
    void onLeftButtonClick(int index);
    void onItemSelected(int index);
}
