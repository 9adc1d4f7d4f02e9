/*
 * Re-shows a bottom tip at its measured height once the text has been laid out. It is posted 10 ms
 * after PopupTipHelper.showBottomTip and compares the TextView's real line count with the estimate
 * that sized the first popup. If they match, nothing changes; otherwise the first popup is
 * dismissed and a new one is built around the same content view.
 */
package com.obsavel.videoeditor.tool;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

class BottomTipUpdater implements Runnable {
    private final TextView textView;

    /**
     * Line count PopupTipHelper estimated before layout; run compares it with
     * textView.getLineCount().
     */
    private final int lineCount;

    private final PopupWindow popupWindow;

    private final float lineHeight;

    private final int baseWidth;

    private final float density;

    private final int padding;

    private final View contentView;

    private final View anchorView;

    private final int offsetX;

    private final int popupHeight;

    /**
     * Holds the caller's yOffset, while popupHeight holds the original popup height.
     */
    private final int yOffset;

    BottomTipUpdater(final TextView textView, final int lineCount,
            final PopupWindow popupWindow, final float lineHeight, final int baseWidth,
            final float density, final int padding, final View contentView,
            final View anchorView, final int offsetX, final int popupHeight,
            final int yOffset) {
        this.textView = textView;
        this.lineCount = lineCount;
        this.popupWindow = popupWindow;
        this.lineHeight = lineHeight;
        this.baseWidth = baseWidth;
        this.density = density;
        this.padding = padding;
        this.contentView = contentView;
        this.anchorView = anchorView;
        this.offsetX = offsetX;
        this.popupHeight = popupHeight;
        this.yOffset = yOffset;
    }

    @Override
    public void run() {
        int newLines = textView.getLineCount();
        // Example: estimated 2 lines but laid out as 3, with 20 px lines: textHeight becomes
        // ceil(3 * 20) = 60, so the popup grows by 20 px.
        if (lineCount != newLines) {
            popupWindow.dismiss();
            // 根据新算出的宽度和高度重新创建弹出框
            int textHeight = PopupTipHelper.calcTextHeight(newLines, lineHeight, 0F);
            // The density term is (int) (0 + 0.5) = 0, so the width is baseWidth plus padding on
            // both sides.
            int popW = baseWidth + (int) (0 * density / 1.5 + 0.5) + 2 * padding;
            int popH = textHeight + (int) (30 * density / 1.5F) + 2 * padding;
            // The replacement gets a null dismiss listener, so a caller's listener stays on the
            // first popup, which fires it on dismiss.
            PopupWindow popupWindow = PopupTipHelper.createPopupWindow(contentView, popW, popH,
                    null);
            // Same vertical formula as showBottomTip: raise by the anchor height and popupHeight
            // from below the anchor's bottom edge.
            popupWindow.showAsDropDown(anchorView, offsetX, -anchorView.getHeight() - popupHeight + yOffset);
        }
        EdLog.logInfo("PopupWindowHelper","new lines:" + newLines);
    }
}
