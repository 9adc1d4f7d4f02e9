/*
 * Receives sticker edits from the puzzle view and writes them into activity.currentText. In
 * onAnimate, type 1 stores the matrix and the center passed as value6 and value7. Types 2 and 3
 * recompute the text's box, sticker size, scale and font size, and type 3 also stores rotate_rest;
 * each type posts message 12. onUpdate stores position and matrix for every type but 3, and posts
 * message 24 when paramsBoolean is false. onReset and onSelectionCleared copy the text's size back
 * into activity.textSize, and onDeleted opens the change-text dialog.
 */
package com.obsavel.videoeditor.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Message;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.PuzzleOperations;
import com.obsavel.videoeditor.tool.TextSticker;

/**
 * 文字贴纸变换监听器
 */
class TextTransformListener implements PuzzleOperations {

    final ConfigTextActivity activity;

    TextTransformListener(ConfigTextActivity configTextActivity) {
        this.activity = configTextActivity;
    }

    @Override
    public void onReset() {
        // The next scale gesture on any text starts from this size, because onAnimate scales from
        // activity.textSize. onSelectionCleared does the same.
        if (activity.currentText != null) {
            activity.textSize = activity.currentText.size;
        }
    }

    @Override
    public void onUpdate(int operationType, Matrix matrixToken, float texts,
                         float paramsFloat, float scaleX, float scaleY, float resetY,
                         boolean paramsBoolean) {
        // Type 3 is handled only in onAnimate; other types keep the sticker where the drag left it.
        if (activity.currentText != null && operationType != 3) {
            // The parameters named scaleY and resetY are used here as the x and y offsets,
            // truncated to int.
            activity.currentText.offset_x = (int) scaleY;
            activity.currentText.offset_y = (int) resetY;
            matrixToken.getValues(activity.currentText.matrix_value);
            if (!paramsBoolean) {
                Message msg = new Message();
                msg.what = 24;
                activity.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onAnimate(int operationType, Matrix matrixToken, float value0,
                          float value1, float scale_sx, float scale_sy, float value4,
                          float[] points, float value6, float value7, float rotate_rest,
                          double value9, float value10) { // 矩阵发生变化
        switch (operationType) {
            case 1: {
                // Only type 1 falls back to looking up the text at the render time. Types 2 and 3
                // give up when no text is current.
                if (activity.currentText == null) {
                    activity.currentText = activity.findTextEntityForRenderTime(activity.previewView
                            .getRenderTime());
                    EdLog.logInfo("xxw3", "findText is null 找不到字幕");
                    if (activity.currentText == null)
                        return;
                }

                // The matrix is copied into matrix_value in place, so that array must already
                // exist on the entity.
                matrixToken.getValues(activity.currentText.matrix_value);
                activity.currentText.offset_x = (int) value6;
                activity.currentText.offset_y = (int) value7;

                Message msg = new Message();
                msg.what = 12;
                activity.handler.sendMessage(msg);
                break;
            }
            case 2:
            case 3: {
                if (activity.currentText == null)
                    return;

                activity.currentText.points = points;
                int[] result = Tools.computeSpans(activity.currentText.points);
                activity.currentText.bmp_w = result[0];
                activity.currentText.bmp_h = result[1];
                if (activity.puzzleView.getTokenList() != null) {
                    final TextSticker textSticker = activity.puzzleView.getTokenList().getCurrentToken();
                    if (textSticker != null) {
                        textSticker.setOffset(
                                activity.currentText.bmp_w,
                                activity.currentText.bmp_h);

                        activity.currentText.rotate_init = textSticker.translateY;

                        // Width and height come from the sticker measured against the incoming
                        // matrix, not its stored one.
                        PointF textStickerScale = textSticker.getSize(matrixToken);
                        activity.currentText.cellWidth = textStickerScale.x;
                        activity.currentText.cellHeight = textStickerScale.y;
                    }
                }

                int[] result1 = Tools.computeMins(activity.currentText.points);
                activity.currentText.bmp_x = result1[0];
                activity.currentText.bmp_y = result1[1];

                activity.currentText.scale_sx = scale_sx;
                activity.currentText.scale_sy = scale_sy;
                // Font size is set from the base textSize rather than the text's current size, so
                // each gesture starts from the same base. A scale of 0 or less leaves size
                // unchanged.
                if (scale_sx > 0f) {
                    activity.currentText.size = Tools.scaleFont(
                            activity.textSize, activity.currentText.scale_sx);
                }

                matrixToken.getValues(activity.currentText.matrix_value);

                EdLog.logInfo("xxw1",
                        "findText.cellWidth:" + activity.currentText.cellWidth);

                if (operationType == 3) {
                    EdLog.logInfo("Text", "rotationChange:" + rotate_rest);
                    activity.currentText.rotate_rest = rotate_rest;
                }
                Message msg = new Message();
                msg.what = 12;
                activity.handler.sendMessage(msg);
                break;
            }
        }
    }

    @Override
    public void onSelectionCleared() {
        if (activity.currentText != null) {
            activity.textSize = activity.currentText.size;
        }
    }

    @Override
    public void onDeleted() {
        activity.showChangeTextDialog();
    }
}
