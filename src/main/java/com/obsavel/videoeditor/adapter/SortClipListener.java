/*
 * Callbacks for clip reordering, sent by moveClip, and delete taps, sent by
 * SortClipDeleteListener.
 */
package com.obsavel.videoeditor.adapter;

public interface SortClipListener {
    void onClipMove(SortClipAdapter adapter, int source, int target);

    void onClipDelete(SortClipAdapter adapter, int index);
}
