/*
 * Transform listener that does nothing on each callback, so transforms reported to it change no
 * sticker or activity state.
 */
package com.obsavel.videoeditor.activity;

import android.graphics.Matrix;

import com.obsavel.videoeditor.tool.TransformListener;

class EmptyStickerMatrixListener implements TransformListener {
    final ConfigStickerActivity activity;

    EmptyStickerMatrixListener(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransform(float[] matrixValue, Matrix curMatrix) {
    }
}
