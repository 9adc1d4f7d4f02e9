/*
 * Copies a sticker's new corner points into the current text and derives its box from them. It
 * then re-centers and re-rotates the sticker and records its matrix, size and font size. Finally
 * it posts message 12 so the handler pushes the texts to the controller. It works on
 * activity.currentText and activity.puzzleView and returns at once when no text is current.
 */
package com.obsavel.videoeditor.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Message;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.TextSticker;
import com.obsavel.videoeditor.tool.TransformListener;

/**
 * TextSticker矩阵变换监听器 当TextSticker的变换矩阵发生变化时调用
 */
class FreeCellTransformListener implements TransformListener {

    final ConfigTextActivity activity;
    private final TextSticker cell ;
    private final float scale;

    /**
     * The value (the last angle) is passed to scaleAndRotateCell as the rotation on each
     * transform, while scale_sx and scale_sy are stored as 1.
     */
    FreeCellTransformListener(ConfigTextActivity configTextActivity, TextSticker cell1, float scale) {
        this.activity   = configTextActivity;
        this.cell       = cell1;
        this.scale      = scale;
    }
    @Override
    public void onTransform(float[] points,Matrix matrix) {
        if (activity.currentText == null)
            return;
        // As in NewTextCellMatrixListener, origin and size come from the new points, which must be
        // set first.
        activity.currentText.points   =   points;
        int[] result1     = Tools.computeMins(activity.currentText.points );
        activity.currentText.bmp_x        = result1[0];
        activity.currentText.bmp_y        = result1[1];

        int[] result      = Tools.computeSpans(activity.currentText.points );
        activity.currentText.bmp_w        = result[0];
        activity.currentText.bmp_h        = result[1];
        cell.setPosition((int) activity.currentText.offset_x, (int) activity.currentText.offset_y);
        cell.setOffset(activity.currentText.bmp_w, activity.currentText.bmp_h);

        // rotate_init is read before scaleAndRotateCell runs, so it holds the sticker's angle
        // before the stored rotation is applied again.
        float rotate_init      = activity.puzzleView.computeCellAngle(cell);
        activity.currentText.rotate_init   = rotate_init;
        activity.puzzleView.moveCellTo((int)activity.currentText.offset_x, (int)activity.currentText.offset_y);
        activity.puzzleView.scaleAndRotateCell(1, 1, scale);
        // The stored scale is set to 1 to match the unit scale just applied.
        activity.currentText.scale_sx      = 1;
        activity.currentText.scale_sy      = 1;
        cell.getMatrix().getValues(activity.currentText.matrix_value);
        PointF   textStickerSize = cell.getScale();
        EdLog.logInfo("FreeCell", "cellW:" + textStickerSize.x
                + "| cellH:" + textStickerSize.y);
        activity.currentText.cellWidth     = textStickerSize.x;
        activity.currentText.cellHeight    = textStickerSize.y;
        // The font size goes back to the activity's base textSize, in line with the scale reset
        // above.
        activity.currentText.size	       = activity.textSize;
        // The sticker is shown only after its geometry has been recorded.
        cell.setHidden(false);
        Message msg = new Message();
        msg.what    = 12;
        activity.handler.sendMessage(msg);
    }
}
