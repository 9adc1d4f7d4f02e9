/*
 * Stroke contract: start, extend by curve or line, draw, and report drawn state.
 */
package com.obsavel.videoeditor.shape;

import android.graphics.Canvas;

public interface Brush {
    void startStroke(float x, float y);
    void lineTo(float x, float y);
    void draw(Canvas canvas);
    void moveStroke(float x, float y);
    boolean hasDrawn();
}
