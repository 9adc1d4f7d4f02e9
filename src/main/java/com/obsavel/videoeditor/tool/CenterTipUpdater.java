/*
 * Corrects a centered tip after layout. It is posted 10 ms after PopupTipHelper.showCenterTip and
 * reads the TextView's real line count. Only when that differs from the pre-layout estimate does
 * it dismiss the first popup. It then shows a new one of the recomputed size, placed by
 * PopupTipHelper.calcPopupOffset with the original gravity and offsets.
 */
package com.obsavel.videoeditor.tool;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

class CenterTipUpdater implements Runnable {
    private final TextView textView;

    /**
     * Pre-layout line estimate from PopupTipHelper.countLines.
     */
    private final int lineCount;

    private final PopupWindow popupWindow;

    private final float lineHeight;

    private final int baseWidth;

    private final float density;

    private final int padding;

    private final View anchorView;

    private final int gravity;

    private final int offsetX;

    private final int offsetY;

    private final View contentView;

    CenterTipUpdater(final TextView textView, final int lineCount,
            final PopupWindow popupWindow, final float lineHeight, final int baseWidth,
            final float density, final int padding, final View anchorView, final int gravity,
            final int offsetX, final int offsetY, final View contentView) {
        this.textView = textView;
        this.lineCount = lineCount;
        this.popupWindow = popupWindow;
        this.lineHeight = lineHeight;
        this.baseWidth = baseWidth;
        this.density = density;
        this.padding = padding;
        this.anchorView = anchorView;
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.contentView = contentView;
    }

    @Override
    public void run() {
        int newLines = textView.getLineCount();
        if (lineCount != newLines) {
            // 实际行数与估算不同时，按实际行数重新弹出
            popupWindow.dismiss();
            int textHeight = PopupTipHelper.calcTextHeight(newLines, lineHeight, 0F);
            // Same margins as showCenterTip: at density 3.0 the width gains 16 * 3 / 1.5 = 32 px
            // and the height 48 * 3 / 1.5 = 96 px, besides padding.
            int popW = baseWidth + (int) (16 * density / 1.5F) + 2 * padding;
            int popH = textHeight + (int) (48 * density / 1.5F) + 2 * padding;
            // Position must be recomputed because the height changed: for gravity 0 the popup's
            // bottom edge sits at the anchor's top, so a taller popup moves up.
            int[] location = PopupTipHelper.calcPopupOffset(anchorView, gravity, popW, popH,
                    offsetX, offsetY);
            // Null listener: only the dismissed first popup carries the caller's listener.
            PopupWindow popupWindow = PopupTipHelper.createPopupWindow(contentView, popW, popH, null);
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1]);
            EdLog.logInfo("PopupWindowHelper","new runs" + popW + "   " + popH + "   " + location[0] + "   " + location[1] );
        }
        EdLog.logInfo("PopupWindowHelper","new lines:" + newLines);
    }
}
