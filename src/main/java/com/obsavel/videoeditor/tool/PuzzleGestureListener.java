package com.obsavel.videoeditor.tool;

/**
 * Told by a CellTokenList when a change of a sticker starts and when it finishes.
 */
interface PuzzleGestureListener {
    void onChangeStarted(TextSticker piece);

    void onChangeFinished(TextSticker piece);
}
