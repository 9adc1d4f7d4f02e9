/*
 * Handles transforms of a newly placed text sticker. It stores the new corner points and the
 * derived box in the current text. If the sticker's mapped center has drifted from the stored
 * offset, it re-centers the sticker once. Then it writes the matrix and the mapped center back
 * into offset_x and offset_y and posts message 12. Nothing happens while no text is current.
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
class NewTextCellMatrixListener implements TransformListener {
    private final TextSticker cell ;
    final ConfigTextActivity activity;


    NewTextCellMatrixListener(ConfigTextActivity activity, TextSticker textStickerView) {
        this.activity = activity;
        cell =textStickerView;
    }

    @Override
    public void onTransform(float[] points,Matrix matrix) {
        if (activity.currentText == null)
            return;
        activity.currentText.points   =   points;
        int[] result1     = Tools.computeMins(activity.currentText.points );
        activity.currentText.bmp_x        = result1[0];
        activity.currentText.bmp_y        = result1[1];

        int[] result      = Tools.computeSpans(activity.currentText.points );
        activity.currentText.bmp_w        = result[0];
        activity.currentText.bmp_h        = result[1];
        cell.setPosition((int) activity.currentText.offset_x, (int) activity.currentText.offset_y);
        cell.setOffset(activity.currentText.bmp_w, activity.currentText.bmp_h);
        // centerInitialized allows a single correction. It is cleared the first time the center's
        // integer y differs from offset_y, so later transforms no longer pull the sticker back.
        if (activity.centerInitialized) {
                int cellCenterY = (int)cell.getMappedCenter().y;
                    if(cellCenterY!=activity.currentText.offset_y){
                        activity.centerInitialized = false;
                        EdLog.logDebug("xxw2", "OnInitCell centerY:" + cell.getMappedCenter().y+"  | textPosY:"+activity.currentText.offset_y);
                        activity.puzzleView.moveCellTo((int) activity.currentText.offset_x, (int) activity.currentText.offset_y);
                    }
        }
        cell.getMatrix().getValues(activity.currentText.matrix_value);
        PointF   textStickerViewCenter   = cell.getMappedCenter();
        // The offsets are read after any move, so they hold the sticker's final center.
        activity.currentText.offset_x=textStickerViewCenter.x;
        activity.currentText.offset_y=textStickerViewCenter.y;
        Message msg = new Message();
        msg.what    = 12;
        activity.handler.sendMessage(msg);
    }
}
