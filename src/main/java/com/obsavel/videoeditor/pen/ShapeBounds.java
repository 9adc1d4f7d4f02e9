package com.obsavel.videoeditor.pen;

/**
 * Extent of a stroke: its origin and its last accepted point.
 */
public class ShapeBounds {
    public float startX, startY, endX, endY;
}
