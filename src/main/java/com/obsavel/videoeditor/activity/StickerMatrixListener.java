/*
 * Runs on each transform of a sticker cell. It copies the cell's matrix values and mapped center
 * into the activity's selected sticker, then posts message 33 to the activity handler. Both change
 * offsets are reset to 0 on every call. While the activity is still marked centered, the first
 * transform whose center Y differs from the stored position ends centering and moves the cell back
 * to the stored position.
 */
package com.obsavel.videoeditor.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Message;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.TextSticker;
import com.obsavel.videoeditor.tool.TransformListener;

/**
 * 播放transform矩阵回调
 * 
 */
class StickerMatrixListener implements TransformListener {
    final ConfigStickerActivity activity;
    private final TextSticker sticker;

    StickerMatrixListener(ConfigStickerActivity activity,
            TextSticker sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void onTransform(float[] matrix, Matrix mMatrix) {

        // Transforms that arrive with no sticker selected are ignored, so nothing is recorded and
        // no message is sent.
        if (activity.selectedSticker == null) {
            return;
        }
        activity.selectedSticker.change_x = 0;
        activity.selectedSticker.change_y = 0;
        if (activity.isCentered) {
            int center_Y = (int) sticker.getMappedCenter().y;
            // Only the Y coordinate is compared, after truncation to int. The move uses the
            // position stored before this call overwrites it below.
            if (center_Y != activity.selectedSticker.stickerPosY) {
                activity.isCentered = false;
                EdLog.logDebug("xxw2",
                        "OnInitCell centerY:"
                                + sticker.getMappedCenter().y
                                + "  | stickerPosY:"
                                + activity.selectedSticker.stickerPosY);
                activity.freePuzzleView.moveCellTo(
                        (int) activity.selectedSticker.stickerPosX,
                        (int) activity.selectedSticker.stickerPosY);
            }
        }
        // The matrix is read into the existing matrix_value array rather than a new one, so code
        // holding that array sees the update.
        sticker.getMatrix().getValues(activity.selectedSticker.matrix_value);
        // The stored X and Y become the mapped center of the transformed cell.
        PointF selectCenter = sticker.getMappedCenter();
        activity.selectedSticker.stickerPosX = selectCenter.x;
        activity.selectedSticker.stickerPosY = selectCenter.y;

        // Message 33 tells the activity handler that the selected sticker's stored geometry
        // changed.
        Message msg = new Message();
        msg.what = 33;
        activity.handler.sendMessage(msg);

    }

}
