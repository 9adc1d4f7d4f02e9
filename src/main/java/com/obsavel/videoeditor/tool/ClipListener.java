package com.obsavel.videoeditor.tool;

/**
 * Told by the clip strip when its clip list changes.
 */
public interface ClipListener {
    void onClipListChanged();
    void onEvent(int event, String message);
}
