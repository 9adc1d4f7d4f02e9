/*
 * Callback that receives a TextSticker through onAdded and through onRemoved.
 */
package com.obsavel.videoeditor.tool;

public interface PieceCallback {
    public void onAdded(TextSticker piece);

    public void onRemoved(TextSticker piece);
}
