/*
 * Selection listener that forwards each selected text piece to the activity's updateTokenView, the
 * same as TextRefreshCallback.
 */
package com.obsavel.videoeditor.activity;

class TextSelectCallback implements com.obsavel.videoeditor.tool.PieceSelectListener {
    private final ConfigTextActivity activity;

    TextSelectCallback(ConfigTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPieceSelected(com.obsavel.videoeditor.tool.TextSticker piece) {
        activity.updateTokenView(piece);
    }
}
