/*
 * Re-sizes a pointer tip after layout. It is posted 10 ms after PopupTipHelper.showRightTip and
 * compares the TextView's laid-out line count with the estimate. On a mismatch it dismisses the
 * first popup and shows one of corrected height below the anchor, keeping the horizontal
 * alignment.
 */
package com.obsavel.videoeditor.tool;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

class RightTipUpdater implements Runnable {
    private final TextView textView;

    private final int lineCount;

    private final PopupWindow popupWindow;

    private final float lineHeight;

    private final int baseWidth;

    private final float density;

    private final int padding;

    private final View contentView;

    /**
     * Width of the first popup. The popW recomputed in run equals it, since baseWidth and padding
     * are unchanged.
     */
    private final int popupWidth;

    private final View anchorView;

    private final int offsetX;

    private final int offsetY;

    RightTipUpdater(final TextView textView, final int lineCount,
            final PopupWindow popupWindow, final float lineHeight, final int baseWidth,
            final float density, final int padding, final View contentView, final int popupWidth,
            final View anchorView, final int offsetX, final int offsetY) {
        this.textView = textView;
        this.lineCount = lineCount;
        this.popupWindow = popupWindow;
        this.lineHeight = lineHeight;
        this.baseWidth = baseWidth;
        this.density = density;
        this.padding = padding;
        this.contentView = contentView;
        this.popupWidth = popupWidth;
        this.anchorView = anchorView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        int newLines = textView.getLineCount();
        if (lineCount != newLines) {
            popupWindow.dismiss();
            int textHeight = PopupTipHelper.calcTextHeight(newLines, lineHeight, 0F);
            // 根据新算出的宽度和高度重新创建弹出框
            int popW = baseWidth + (int) (0 * density / 1.5 + 0.5) + 2 * padding;
            // At density 3.0 the height adds 30 * 3 / 1.5 = 60 px plus padding on both sides.
            int popH = textHeight + (int) (30 * density / 1.5F) + 2 * padding;
            // Null listener: only the dismissed first popup carries the caller's listener.
            PopupWindow popupWindow = PopupTipHelper.createPopupWindow(contentView, popW, popH,
                    null);
            // Example: density 3.0, popupWidth 260 and anchor width 60 give 260 - 42 - 30 = 188.
            // Shifting -188 puts the point 42 px in from the popup's right edge over the anchor's
            // centre.
            int off_wid = (int) (popupWidth - 21 * density / 1.5F - anchorView.getWidth()
                    / 2);
            popupWindow.showAsDropDown(anchorView, -off_wid + offsetX, offsetY);
        }
        EdLog.logInfo("PopupWindowHelper","new lines:" + newLines);
    }
}
