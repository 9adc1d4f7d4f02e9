/*
 * Transform callback for the text cell created by TextInitThread. On each transform it copies the
 * cell's points and bounding box into the activity's current text and keeps the cell in step with
 * the stored offset. It then saves the matrix and the new center and posts message 12 to the text
 * screen's handler. Nothing happens while there is no current text.
 */
package com.obsavel.videoeditor.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Message;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.TextSticker;
import com.obsavel.videoeditor.tool.TransformListener;

class TextCellMatrixListener implements TransformListener {
    private final TextInitThread thread;
    private final TextSticker cell;

    TextCellMatrixListener(TextInitThread thread, TextSticker cell) {
        this.thread = thread;
        this.cell = cell;
    }

    @Override
    public void onTransform(float[] points, Matrix matrix) {
        if (thread.activity.currentText != null) {
            thread.activity.currentText.points = points;
            int[] localPoints = Tools.computeMins(thread.activity.currentText.points);
            thread.activity.currentText.bmp_x = localPoints[0];
            thread.activity.currentText.bmp_y = localPoints[1];
            localPoints = Tools.computeSpans(thread.activity.currentText.points);
            thread.activity.currentText.bmp_w = localPoints[0];
            thread.activity.currentText.bmp_h = localPoints[1];
            cell.setPosition((int) thread.activity.currentText.offset_x, (int) thread.activity.currentText.offset_y);
            cell.setOffset(thread.activity.currentText.bmp_w, thread.activity.currentText.bmp_h);
            PointF tempPoint = null;
            // While centerInitialized is set, a cell whose center y differs from the stored
            // offset_y is moved back to the stored offset. The flag is cleared, so later
            // transforms are not pulled back again.
            if (thread.activity.centerInitialized) {
                tempPoint = cell.getCenter(cell.getMatrix());
                if ((int) tempPoint.y != thread.activity.currentText.offset_y) {
                    thread.activity.centerInitialized = false;
                    EdLog.logDebug(
                        "xxw2",
                        "OnInitCell centerY:" + tempPoint.y + "  | textPosY:"
                                + thread.activity.currentText.offset_y);
                    thread.activity.puzzleView.moveCellTo(
                        (float) ((int) thread.activity.currentText.offset_x),
                        (float) ((int) thread.activity.currentText.offset_y));
                }
            }

            cell.getMatrix().getValues(
                thread.activity.currentText.matrix_value);
            // The center read after any move becomes the new offset, so the next transform
            // compares against where the cell is now.
            tempPoint = cell.getCenter(cell.getMatrix());
            thread.activity.currentText.offset_x = tempPoint.x;
            thread.activity.currentText.offset_y = tempPoint.y;

            Message textMsg = new Message();
            textMsg.what = 12;
            thread.activity.handler.sendMessage(textMsg);
        }
    }
}
