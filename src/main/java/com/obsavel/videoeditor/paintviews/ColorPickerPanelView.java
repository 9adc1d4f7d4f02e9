package com.obsavel.videoeditor.paintviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A swatch that shows one colour (the old or the new colour of a picker).
 */
public class ColorPickerPanelView extends View {

    private int color = 0xff000000;

    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(color);
    }
}
