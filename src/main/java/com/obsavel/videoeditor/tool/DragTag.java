/*
 * Pairs an arbitrary tag object with its owning DragListView.
 */
package com.obsavel.videoeditor.tool;

class DragTag {
    public Object tag;
    final DragListView dragListView;

    public DragTag(DragListView view) {
        dragListView = view;
    }
}
