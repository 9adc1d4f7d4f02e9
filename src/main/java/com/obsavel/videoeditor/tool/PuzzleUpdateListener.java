package com.obsavel.videoeditor.tool;

/**
 * Told by a CellTokenList when one of its stickers changed.
 */
interface PuzzleUpdateListener {
    void onPieceUpdated(TextSticker piece);
}
