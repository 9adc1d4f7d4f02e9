/*
 * Shows the text puzzle view and color panel, turns on drawing in the puzzle view, then applies
 * the text modify scale.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class TextShowThread extends Thread {
    private final ConfigTextActivity activity;

    TextShowThread(ConfigTextActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.puzzleView
            .setVisibility(View.VISIBLE);
        activity.textColorPanel
            .setVisibility(View.VISIBLE);
        activity.puzzleView
            .setIsDrawShow(true);
        activity.applyTextModifyScale();
    }
}
