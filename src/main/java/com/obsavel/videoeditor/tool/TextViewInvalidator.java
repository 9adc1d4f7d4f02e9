/*
 * Redraws the FreePuzzleView whenever onText is called and ignores the string itself.
 */
package com.obsavel.videoeditor.tool;

class TextViewInvalidator implements StringCallback {
    final FreePuzzleView view;

    TextViewInvalidator(FreePuzzleView view) {
        this.view = view;
    }

    @Override
    public void onText(String text) {
        view.invalidate();
    }
}
