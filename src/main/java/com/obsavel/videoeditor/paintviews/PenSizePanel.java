package com.obsavel.videoeditor.paintviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Preview of the pen size: a dot of the current size and colour in the middle of the panel.
 */
public class PenSizePanel extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;

    public PenSizePanel(Context context) {
        super(context);
    }

    public void update(int size, int color, int painterType) {
        this.size = size;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(size, widthMeasureSpec), getDefaultSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
    }
}
