/*
 * Redraws the FreePuzzleView on every piece update and ignores which TextSticker was passed.
 */
package com.obsavel.videoeditor.tool;

class PieceViewInvalidator implements PuzzleUpdateListener {
    final FreePuzzleView view;

    PieceViewInvalidator(FreePuzzleView view) {
        this.view = view;
    }

    @Override
    public void onPieceUpdated(TextSticker piece) {
        view.invalidate();
    }
}
