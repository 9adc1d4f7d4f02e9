/*
 * Single-method callback that receives the TextSticker passed to onPieceSelected.
 */
package com.obsavel.videoeditor.tool;

public interface PieceSelectListener {
    public void onPieceSelected(TextSticker piece);
}
