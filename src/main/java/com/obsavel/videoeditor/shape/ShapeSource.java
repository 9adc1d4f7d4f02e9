/*
 * Lets a ShapeDrawer read a shape's path and bounds, and lets the drawer be swapped.
 */
package com.obsavel.videoeditor.shape;

import android.graphics.Path;

import com.obsavel.videoeditor.pen.ShapeBounds;

/**
 * 形状源：
 * 1、获取路径
 * 2、获取边界ShapeBounds
 * 3、设置ShapeDrawer
 *
 * */
public interface ShapeSource {
    void setDrawer(ShapeDrawer drawer);
    Path getPath();
    ShapeBounds getBounds();
}
