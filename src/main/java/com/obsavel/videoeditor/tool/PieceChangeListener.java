/*
 * Single-method callback that receives the TextSticker passed to onPieceChanged.
 */
package com.obsavel.videoeditor.tool;

public interface PieceChangeListener {
    public void onPieceChanged(TextSticker piece);
}
