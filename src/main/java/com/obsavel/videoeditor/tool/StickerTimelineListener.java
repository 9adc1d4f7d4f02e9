/*
 * Callbacks a sticker timeline sends to its owner: scroll time and play state, sticker change,
 * move, touch and selection, and attachment of the DrawStickerTimelineView.
 */
package com.obsavel.videoeditor.tool;

import org.dradelor.videoeditor.database.FxStickerEntity;

public interface StickerTimelineListener {

    public void onScrollChanged(boolean is_playing, float current_time);

    public void onStickerChanged(int which, FxStickerEntity sticker);

    public void onTimelineAttached(DrawStickerTimelineView timeline);

    public void onStickerMoved(int index, FxStickerEntity sticker);

    public void onStickerTouched(FxStickerEntity sticker);

    public void onStickerSelected(int videoStickerSelect);
}
