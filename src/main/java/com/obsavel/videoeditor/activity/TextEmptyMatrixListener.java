/*
 * Transform listener for the text screen whose onTransform ignores the points and matrix it
 * receives.
 */
package com.obsavel.videoeditor.activity;

import android.graphics.Matrix;

import com.obsavel.videoeditor.tool.TransformListener;

class TextEmptyMatrixListener implements TransformListener {
    private final ConfigTextActivity activity;

    TextEmptyMatrixListener(ConfigTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransform(float[] points, Matrix matrix) {
    }
}
