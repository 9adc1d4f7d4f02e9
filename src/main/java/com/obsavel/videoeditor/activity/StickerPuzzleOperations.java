/*
 * Receives drag, scale and rotate callbacks from the sticker editing view and writes the results
 * into the selected sticker entity and the media database. If no sticker is selected, both
 * callbacks first look one up just past the current render time and give up when none covers it.
 * Changes post message 33 so the handler pushes the stickers into the clip manager. onUpdate then
 * stores the current size and rotation as the base for the next scaling. The clear, delete and
 * reset callbacks do nothing.
 */
package com.obsavel.videoeditor.activity;

import android.graphics.Matrix;
import android.os.Message;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.TextSticker;

/** 贴纸拖动、缩放、旋转回调 */
class StickerPuzzleOperations implements com.obsavel.videoeditor.tool.PuzzleOperations {
    private final ConfigStickerActivity activity;

    StickerPuzzleOperations(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onDeleted() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onUpdate(int mode, Matrix matrix, float translate_dx, float translate_dy, float scale_sx, float centerX, float centerY, boolean isUp){
        if (activity.selectedSticker == null) {
            // Searches 0.01 s past the render time, e.g. 2.0 s searches at 2.01 s. Without a
            // sticker there the update is dropped.
            activity.selectedSticker = activity.findStickerForRenderTime(activity.glView.getRenderTime() + 0.01f);
            if (activity.selectedSticker == null) {
                return;
            }
        }

        // Mode 3 leaves the stored position and matrix alone; every other mode saves the new
        // center and matrix.
        if (mode != 3) {
            activity.selectedSticker.stickerPosX = centerX;
            activity.selectedSticker.stickerPosY = centerY;
            matrix.getValues(activity.selectedSticker.matrix_value);

            activity.mediaDatabase.updateStickerEntity(activity.selectedSticker);
            // Message 33 is only posted when isUp is false; with isUp true only the database
            // entity is updated.
            if (!isUp) {
                Message msg = new Message();
                msg.what = 33;
                activity.handler.sendMessage(msg);
            }
        }

        // The current size and rotation become the base that onAnimate multiplies by scale_sx and
        // scale_sy, so each scaling starts from the last saved size.
        activity.selectedSticker.stickerInitWidth = activity.selectedSticker.stickerWidth;
        activity.selectedSticker.stickerInitHeight = activity.selectedSticker.stickerHeight;
        activity.selectedSticker.stickerInitRotation = activity.selectedSticker.stickerRotation;
    }

    @Override
    public void onAnimate(int mode, Matrix matrix, float translate_dx, float translate_dy, float scale_sx, float scale_sy, float rotate_degrees, float[] m, float centerX, float centerY, float rotationChange, double cosDegree, float oldRotation){

        EdLog.logInfo("Sticker", "freePuzzleView_sticker.OnCellDateListener " +
            "mode:" + mode +
            " translate_dx:" + translate_dx +
            " translate_dy:" + translate_dy +
            " scale_sx:" + scale_sx +
            " scale_sy:" + scale_sy +
            " rotate_degrees:" + rotate_degrees +
            " centerX:" + centerX +
            " centerY:" + centerY +
            " rotationChange:" + rotationChange +
            " cosDegree:" + cosDegree);

        if (activity.selectedSticker == null) {
            activity.selectedSticker = activity.findStickerForRenderTime(activity.glView.getRenderTime() + 0.01f);
            if (activity.selectedSticker == null) {
                return;
            }
        }

        switch (mode) {
            case 1: {
                // Mode 1 moves the sticker: it saves the new center and matrix, updates the
                // database and posts 33.
                activity.selectedSticker.stickerPosX = centerX;
                activity.selectedSticker.stickerPosY = centerY;
                matrix.getValues(activity.selectedSticker.matrix_value);

                activity.mediaDatabase.updateStickerEntity(activity.selectedSticker);

                Message msg = new Message();
                msg.what = 33;
                activity.handler.sendMessage(msg);
                break;
            }
            case 2:
            case 3: {
                // Size is the saved base size times the gesture scale, e.g. base 200 by 100 with
                // scales 1.5 and 1.5 gives 300 by 150.
                activity.selectedSticker.stickerWidth = activity.selectedSticker.stickerInitWidth * scale_sx;
                activity.selectedSticker.stickerHeight = activity.selectedSticker.stickerInitHeight * scale_sy;
                
                if (activity.freePuzzleView.getTokenList() != null) {
                    TextSticker tempcell = activity.freePuzzleView.getTokenList().getCurrentToken();
                    if (tempcell != null) {
                        activity.selectedSticker.rotate_init = tempcell.translateY;
                    }
                }
                // In mode 3 the rotation is mapped into the range above 0 up to 360: a change of
                // -30 gives 30, 45 gives 315, and 0 gives 360.
                if (mode == 3) {
                    EdLog.logInfo("Sticker", "rotationChange-1:" + rotationChange);
                    float rotateSticker = -rotationChange;
                    if (rotationChange < 0) {
                        rotateSticker = -rotationChange;
                    } else {
                        rotateSticker = 360 - rotationChange;
                    }
                    EdLog.logInfo("Sticker", "rotationChange-2:" + rotateSticker);
                    activity.selectedSticker.stickerRotation = rotateSticker;
                }
                
                EdLog.logInfo("Sticker", "freePuzzleView_sticker.OnCellDateListener " +
                    "oldRotation:" + activity.selectedSticker.stickerInitRotation +
                    " curRot:" + activity.selectedSticker.stickerRotation +
                    " changeRot:" + rotate_degrees);

                // Copies the nine matrix values into the sticker before it is saved to the
                // database.
                matrix.getValues(activity.selectedSticker.matrix_value);

                activity.mediaDatabase.updateStickerEntity(activity.selectedSticker);
                
                Message msg = new Message();
                msg.what = 33;
                activity.handler.sendMessage(msg);
                break;
            }
        }
    }

}
