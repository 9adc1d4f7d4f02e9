/*
 * Single-method callback that receives a float array together with a Matrix.
 */
package com.obsavel.videoeditor.tool;

import android.graphics.Matrix;

public interface TransformListener {
    public void onTransform(float[] vals, Matrix paramMatrix);
}
