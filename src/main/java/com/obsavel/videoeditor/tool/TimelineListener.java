package com.obsavel.videoeditor.tool;

import org.dradelor.videoeditor.database.FxStickerEntity;

/**
 * Callbacks from StickerTimelineView to its owner.
 */
public interface TimelineListener {

    /** The timeline moved; the value is the time under the cursor in ms. */
    void onTimelineChanged(int msec);

    /** The sticker under the cursor, or null. */
    void onStickerChanged(FxStickerEntity sticker);

    void onTouchDown(StickerTimelineView view);

    /** A handle of the selected sticker is being dragged: 0 left, 1 right. */
    void onStickerDragging(int side, FxStickerEntity sticker);

    void onStickerDragEnd(int side, FxStickerEntity sticker);

    /** The finger left the timeline; the time is in seconds. */
    void onTouchUp(boolean seeked, float time);
}
