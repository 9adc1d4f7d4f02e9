package com.obsavel.videoeditor.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a ShapeSource's shape with the given paint.
 */
public interface ShapeDrawer {
    void draw(Canvas canvas, Paint paint);
}
