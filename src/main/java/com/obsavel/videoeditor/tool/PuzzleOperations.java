/*
 * Callbacks a puzzle piece handles. onAnimate delivers a Matrix with scale, move, rotate and color
 * deltas, plus a delay and a ratio. onUpdate delivers gesture deltas, a uniform scale and a mirror
 * flag. The last three report deletion, deselection and reset.
 */
package com.obsavel.videoeditor.tool;

import android.graphics.Matrix;

public interface PuzzleOperations {
    public void onAnimate(int type, Matrix m, float deltaScaleX, float deltaScaleY,
                          float deltaMoveX, float deltaMoveY, float deltaRotate, float[] colorOffset,
                          float colorRotateX, float colorRotateY, float colorRotateZ, double delay,
                          float animateRatio);

    public void onUpdate(int direction, Matrix m, float deltaAngle, float deltaScale, float deltaX,
                         float deltaY, float uniformScale, boolean isMirror);

    public void onDeleted();

    public void onSelectionCleared();

    public void onReset();
}
