/*
 * Selection listener set by TextInitThread that passes each selected text piece to the activity's
 * updateTokenView.
 */
package com.obsavel.videoeditor.activity;

class TextInitCallback implements com.obsavel.videoeditor.tool.PieceSelectListener {
    private final TextInitThread thread;

    TextInitCallback(TextInitThread thread) {
        this.thread = thread;
    }

    @Override
    public void onPieceSelected(com.obsavel.videoeditor.tool.TextSticker piece) {
        thread.activity.updateTokenView(piece);
    }
}
