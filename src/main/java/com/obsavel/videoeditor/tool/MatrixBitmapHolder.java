/*
 * Package-visible holder pairing a Matrix with a Bitmap, with no behavior.
 */
package com.obsavel.videoeditor.tool;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MatrixBitmapHolder {
    Matrix matrix;
    Bitmap bitmap;
}
