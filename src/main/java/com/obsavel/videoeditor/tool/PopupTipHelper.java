/*
 * Shows short HTML help tips in PopupWindows beside an anchor view. Each show method first checks
 * that the anchor is visible and laid out, then inflates the tip layout and picks a background.
 * From the text paint it estimates line count, width and line height, then sizes and shows the
 * popup. An updater Runnable, posted to run 10 ms later, reads the real line count after layout
 * and replaces the popup if the estimate was wrong. Center tips get screen coordinates from
 * calcPopupOffset; right and bottom tips are placed relative to the anchor with showAsDropDown.
 */
package com.obsavel.videoeditor.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.video.ditorandroids.R;

public class PopupTipHelper {

    /**
     * Estimates lines as the single-line text width over the maximum tip width, rounded up: 450 px
     * of text with a 200 px maximum gives ceil(2.25) = 3.
     */
    private static int countLines(final String text, final TextView textView) {
        Resources r = textView.getResources();
        int maxWidth = r.getDimensionPixelSize(R.dimen.pop_tip_max_width);
        float textWidth = (int) textView.getPaint().measureText(text);
        return (int) Math.ceil(textWidth / maxWidth);
    }

    /**
     * Returns the string resource parsed as HTML, or null after printing the stack trace if lookup
     * or parsing throws.
     */
    private static Spanned loadHtmlText(final Context context, final int textId) {
        Spanned sp = null;
        try {
            sp = Html.fromHtml(context.getResources().getString(textId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }

    @SuppressLint("NewApi")
    public static void showCenterTip(final Context context, final View anchorView, final int textId,
            final int rightLeftDis, final int yOffset, final int gravity) {
        showCenterTip(context, anchorView, textId, rightLeftDis, yOffset, gravity, null);
    }

    /**
     * gravity picks the side for calcPopupOffset: 0 above, 1 below, 2 left, 3 right; rightLeftDis
     * and yOffset shift the result.
     */
    @SuppressLint("NewApi")
    public static void showCenterTip(final Context context, final View anchorView, final int textId,
            final int rightLeftDis, final int yOffset, final int gravity,
            final OnDismissListener onDismissListener) {
        if (anchorView == null)
            return;
        if (anchorView.getVisibility() != View.VISIBLE)
            return;
        // A zero width or height means the anchor has not been laid out, and sizing and placement
        // read its measurements.
        if (anchorView.getWidth() == 0 || anchorView.getHeight() == 0)
            return;
        DisplayMetrics dm = anchorView.getResources().getDisplayMetrics();
        float density = dm.density;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_tips_center, null);
        TextView textView = (TextView) contentView.findViewById(R.id.textView_poptipscenter);
        int lr_padding = anchorView.getResources().getDimensionPixelSize(
                R.dimen.pop_tips_lay_padding);
        // Only gravity 1 swaps the background and centres the text; other gravities keep the
        // inflated layout's own setup.
        if (gravity == 1) {
            // 处理在anchorView的下方（1）的文本布局gravity
            contentView.setBackgroundResource(R.drawable.help_popbottom_center);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
        }
        Spanned sp = loadHtmlText(context, textId);
        textView.setText(sp);
        // 获得文本行数
        int lines = countLines(sp.toString(), textView);
        // 计算文本宽高
        int textWidth = measureTextWidth(sp.toString(), textView);
        // measureLineHeight sets the paint's text size to pop_tips_text_size, while countLines and
        // measureTextWidth above measured at the size the paint had before.
        float textLineHeight = measureLineHeight(sp.toString(), textView);
        int textHeight = calcTextHeight(lines, textLineHeight, 0F);
        // Margins scale with density / 1.5: at density 3.0, 16 becomes 32 px wide and 48 becomes
        // 96 px tall.
        int popW = textWidth + (int) (16 * density / 1.5F) + 2 * lr_padding;
        int popH = textHeight + (int) (48 * density / 1.5F) + 2 * lr_padding;
        PopupWindow popupWindow = createPopupWindow(contentView, popW, popH, onDismissListener);
        int[] location = calcPopupOffset(anchorView, gravity, popW, popH, rightLeftDis, yOffset);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1]);
        EdLog.logDebug("PopupWindowHelper","pop高宽："+"textHeight"+textHeight+" popW:"+popW+" " + "popH:" + popH + " lines:" + lines + "--" + location[0] + "---" + location[1]);
        final PopupWindow fpopupWindow = popupWindow;
        final float ftextLineHeight = textLineHeight;
        final int ftextWidth = textWidth;
        final float fdensity = density;
        final int flr_padding = lr_padding;
        final View fanchorView = anchorView;
        final int fgravity = gravity;
        final int frightLeftDis = rightLeftDis;
        final int fyOffset = yOffset;
        final View fcontentView = contentView;
        // The delay lets the TextView lay out its text, so the updater's getLineCount() reflects
        // real wrapping.
        anchorView.postDelayed(new CenterTipUpdater(textView, lines, fpopupWindow,
                ftextLineHeight, ftextWidth, fdensity, flr_padding, fanchorView, fgravity,
                frightLeftDis, fyOffset, fcontentView), 10);
    }

    /**
     * Rounds up lines * lineHeight plus spacingMult for each gap between lines: 3 lines of 20 px
     * with 0 spacing give 60. All callers here pass 0.
     */
    static int calcTextHeight(final int lines, final float textLineHeight, final float spacingMult) {
        return (int) Math.ceil(lines * textLineHeight + (lines - 1) * spacingMult);
    }

    /**
     * Text width capped at pop_tip_max_width: 450 px with a 200 px cap returns 200, and 120 px
     * returns 120.
     */
    private static int measureTextWidth(final String text, final TextView textView) {
        Resources r = textView.getResources();
        int maxWidth = r.getDimensionPixelSize(R.dimen.pop_tip_max_width);
        int textWidth = (int) textView.getPaint().measureText(text);
        if (Math.ceil(textWidth) >= maxWidth)
            return maxWidth;
        return (int) Math.ceil(textWidth);
    }

    /**
     * Builds a popup of exactly popW by popH that takes focus and outside touches but no touches
     * on its content. The color-0 background lets the content view's own background show; the
     * listener may be null.
     */
    static PopupWindow createPopupWindow(final View contentView, final int popW, final int popH,
            final OnDismissListener onDismissListener) {
        PopupWindow popupWindow = new PopupWindow(contentView, popW, popH);
        popupWindow.setAnimationStyle(R.style.popup_animation);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();
        popupWindow.setOnDismissListener(onDismissListener);
        return popupWindow;
    }

    public static void showRightTip(final Context context, final View anchorView, final int textId,
            final int rightLeftDis, final int yOffset, final int xFlag) {
        showRightTip(context, anchorView, textId, rightLeftDis, yOffset, xFlag, null);
    }

    /**
     * Shows a pointer tip below the anchor: xFlag 2 selects the left-pointing background and
     * alignment, and any other value the right-pointing ones.
     */
    @SuppressLint("NewApi")
    public static void showRightTip(final Context context, final View anchorView, final int textId,
            final int rightLeftDis, final int yOffset, final int xFlag,
            final OnDismissListener onDismissListener) {
        if (anchorView == null)
            return;
        if (anchorView.getVisibility() != View.VISIBLE)
            return;
        if (anchorView.getWidth() == 0 || anchorView.getHeight() == 0)
            return;
        DisplayMetrics dm = anchorView.getResources().getDisplayMetrics();
        float density = dm.density;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_tips_center, null);
        contentView.setBackgroundResource(R.drawable.pop_up_right);
        TextView textView = (TextView) contentView.findViewById(R.id.textView_poptipscenter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params);
        int lr_padding = anchorView.getResources().getDimensionPixelSize(
                R.dimen.pop_tips_lay_padding);
        // pop_up_right is already set above, so only xFlag 2 changes the result.
        if (xFlag == 2) {
            contentView.setBackgroundResource(R.drawable.pop_up_left);
        } else if (xFlag == 3) {
            contentView.setBackgroundResource(R.drawable.pop_up_right);
        }
        Spanned sp = loadHtmlText(context, textId);
        textView.setText(sp);
        // 获得文本行数
        int lines = countLines(sp.toString(), textView);
        // 计算文本宽高
        int textWidth = measureTextWidth(sp.toString(), textView);
        float textLineHeight = measureLineHeight(sp.toString(), textView);
        int textHeight = calcTextHeight(lines, textLineHeight, 0F);
        // (int) (textWidth + 0 + 0.5) equals the int textWidth, so popW is text plus padding;
        // height adds 30 scaled, 60 px at density 3.0.
        int popW = (int) (textWidth + 0 * density / 1.5 + 0.5) + lr_padding + lr_padding;
        int popH = textHeight + (int) (30 * density / 1.5F) + lr_padding + lr_padding;
        PopupWindow popupWindow = createPopupWindow(contentView, popW, popH, onDismissListener);

        System.out.println(">>>>>>>>>>>>" + popW + "====" + popH + "---" + textLineHeight + "==="
                + textHeight);

        // Shifts the popup left so a point 21 * density / 1.5 px in from its right edge sits over
        // the anchor's centre. Example: density 3.0, popW 260 and anchor width 60 give 260 - 42 -
        // 30 = 188.
        int off_wid = (int) (popW - 21 * density / 1.5F - anchorView.getWidth() / 2);
        if (xFlag == 2) {
            // For xFlag 2 the point is measured from the left edge instead: 42 - 30 = 12 px left.
            off_wid = (int) (21 * density / 1.5F - anchorView.getWidth() / 2);
        }
        popupWindow.showAsDropDown(anchorView, -off_wid + rightLeftDis, yOffset);
        final PopupWindow fpopupWindow = popupWindow;
        final float ftextLineHeight = textLineHeight;
        final int ftextWidth = textWidth;
        final float fdensity = density;
        final int flr_padding = lr_padding;
        final View fcontentView = contentView;
        final int fpopW = popW;
        final View fanchorView = anchorView;
        final int frightLeftDis = rightLeftDis;
        final int fyOffset = yOffset;
        anchorView
                .postDelayed(
                        new RightTipUpdater(textView, lines, fpopupWindow, ftextLineHeight,
                                ftextWidth, fdensity, flr_padding, fcontentView, fpopW,
                                fanchorView, frightLeftDis, fyOffset), 10);
    }

    /**
     * Returns {x, y} for the popup's top-left in screen coordinates. Gravity 0 and 1 centre the
     * popup on the anchor: anchor x 100, width 40 and popup width 200 give 100 - (100 - 20) = 20.
     * Gravity 0 puts the popup's bottom edge at the anchor's top and 1 puts its top at the
     * anchor's bottom, both adding yOffset. Gravity 2 and 3 place it left or right, rightLeftDis
     * away, and subtract yOffset. Any other gravity returns {0, 0}.
     */
    static int[] calcPopupOffset(final View anchorView, final int gravity, final int popupWidth,
            final int popupHeight, final int rightLeftDis, final int yOffset) {
        int[] pos = new int[2];
        int anchorHeight = anchorView.getHeight();
        int anchorWidth = anchorView.getWidth();
        int xPos = 0;
        int yPos = 0;
        int[] positonDef = new int[2];
        // 取得anchorView的位置
        anchorView.getLocationOnScreen(positonDef);
        switch (gravity) {
            case 0:
                // 处理在anchorView的上方（0）的弹出框位置
                xPos = positonDef[0] - (popupWidth / 2 - anchorWidth / 2) + rightLeftDis;
                yPos = positonDef[1] - popupHeight + yOffset;
                break;
            case 1:
                // 处理在anchorView的下方（1）的弹出框位置
                xPos = positonDef[0] - (popupWidth / 2 - anchorWidth / 2) + rightLeftDis;
                yPos = positonDef[1] + anchorHeight + yOffset;
                break;
            case 2:
                // 处理在anchorView左方（2）的弹出框位置
                xPos = (positonDef[0] - popupWidth - rightLeftDis < 0) ? 0 : (positonDef[0]
                        - popupWidth - rightLeftDis);
                yPos = positonDef[1] - yOffset;
                break;
            case 3:
                // 处理在anchorView右方（3）的弹出框位置
                xPos = positonDef[0] + anchorWidth + rightLeftDis;
                yPos = positonDef[1] - yOffset;
                break;
        }
        pos[0] = xPos;
        pos[1] = yPos;
        return pos;
    }

    /**
     * Line height is descent minus ascent, rounded up, at pop_tips_text_size. The size is written
     * into the TextView's own paint.
     */
    private static float measureLineHeight(final String sp, final TextView textView) {
        TextPaint paint = textView.getPaint();
        Resources resources = textView.getResources();
        paint.setTextSize(resources.getDimensionPixelSize(R.dimen.pop_tips_text_size));
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * Shows a tip above the anchor, shifted by rightLeftDis; xFlag 3 picks the right-hand
     * background and anything else the left one.
     */
    public static void showBottomTip(final Context context, final View anchorView,
            final int textId, final int rightLeftDis, final int yOffset, final int xFlag,
            final OnDismissListener onDismissListener) {
        if (anchorView == null)
            return;
        if (anchorView.getVisibility() != View.VISIBLE)
            return;
        if (anchorView.getWidth() == 0 || anchorView.getHeight() == 0)
            return;
        // 取得屏幕显示参数
        DisplayMetrics dm = anchorView.getResources().getDisplayMetrics();
        float density = dm.density;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_tips_center, null);
        contentView.setBackgroundResource(R.drawable.pop_bottom_left);
        TextView textView = (TextView) contentView.findViewById(R.id.textView_poptipscenter);
        // 居中显示
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params);
        int lr_padding = anchorView.getResources().getDimensionPixelSize(
                R.dimen.pop_tips_lay_padding);
        if (xFlag == 2) {
            contentView.setBackgroundResource(R.drawable.pop_bottom_left);
        } else if (xFlag == 3) {
            contentView.setBackgroundResource(R.drawable.pop_bottom_right);
        }
        Spanned sp = loadHtmlText(context, textId);
        textView.setText(sp);
        // 获得文本行数
        int lines = countLines(sp.toString(), textView);
        // 计算文本宽高
        int textWidth = measureTextWidth(sp.toString(), textView);
        float textLineHeight = measureLineHeight(sp.toString(), textView);
        int popW = (int) (textWidth + 0 * density / 1.5 + 0.5) + lr_padding + lr_padding;
        int popH = calcTextHeight(lines, textLineHeight, 0F) + (int) (30 * density / 1.5F)
                + lr_padding + lr_padding;

        PopupWindow popupWindow = createPopupWindow(contentView, popW, popH, onDismissListener);
        // A drop-down starts at the anchor's bottom, so subtracting the anchor height and popH
        // puts the popup's bottom edge at the anchor's top, plus yOffset.
        popupWindow.showAsDropDown(anchorView, rightLeftDis, -anchorView.getHeight() - popH + yOffset);
        final PopupWindow fpopupWindow = popupWindow;
        final float ftextLineHeight = textLineHeight;
        final int ftextWidth = textWidth;
        final float fdensity = density;
        final int flr_padding = lr_padding;
        final View fcontentView = contentView;
        final View fanchorView = anchorView;
        final int frightLeftDis = rightLeftDis;
        final int fpopH = popH;
        final int fyOffset = yOffset;
        // popH is passed so the updater can place a replacement with the same vertical formula.
        anchorView
                .postDelayed(
                        new BottomTipUpdater(textView, lines, fpopupWindow, ftextLineHeight,
                                ftextWidth, fdensity, flr_padding, fcontentView, fanchorView,
                                frightLeftDis, fpopH, fyOffset), 10);
    }

}
