/*
 * Gesture listener that redraws the FreePuzzleView both when a TextSticker change starts and when
 * it finishes. The piece argument is not used.
 */
package com.obsavel.videoeditor.tool;

class PuzzleViewInvalidator implements PuzzleGestureListener {
    final FreePuzzleView view;

    PuzzleViewInvalidator(FreePuzzleView view) {
        this.view = view;
    }

    @Override
    public void onChangeStarted(TextSticker piece) {
        view.invalidate();
    }

    @Override
    public void onChangeFinished(TextSticker piece) {
        view.invalidate();
    }
}
