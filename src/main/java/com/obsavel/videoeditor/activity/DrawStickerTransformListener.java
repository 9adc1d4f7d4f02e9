/*
 * Receives transform callbacks for the sticker being edited. It copies the helper's current matrix
 * and mapped center into currentSticker, then sends message 33 to the activity's handler. While
 * centerInitialized is set, a stored Y that differs from the mapped center moves the puzzle cell
 * to the stored position and clears the flag.
 */
package com.obsavel.videoeditor.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Message;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.TextSticker;
import com.obsavel.videoeditor.tool.TransformListener;

/**
 * Stores the sticker's transform and sends a message to update the sticker position.
 */
class DrawStickerTransformListener implements TransformListener {
	final ConfigDrawActivity activity;
	private final TextSticker matrixHelper;

	DrawStickerTransformListener(ConfigDrawActivity activity, TextSticker controller) {
		this.activity = activity;
		this.matrixHelper = controller;
	}

	@Override
	public void onTransform(float[] values, Matrix matrix2) {
		if(activity.currentSticker != null){
			// The mapped Y is truncated to an int and then compared with the float stickerPosY, so
			// a stored Y that has a fractional part always counts as different.
			if(activity.centerInitialized && ( (int)matrixHelper.getMappedCenter().y != activity.currentSticker.stickerPosY)){
				activity.centerInitialized = false;
				EdLog.logDebug("xxw2","OnInitCell centerY:"+matrixHelper.getMappedCenter().y   +"  | stickerPosY:"+activity.currentSticker.stickerPosY);
				activity.freePuzzleView.moveCellTo((int)activity.currentSticker.stickerPosX, (int)activity.currentSticker.stickerPosY);
			}
			
			// Copies nine matrix values, so the sticker's matrix_value array must hold at least
			// nine entries.
			matrixHelper.getMatrix().getValues(activity.currentSticker.matrix_value); // update the matrix
			PointF center = matrixHelper.getMappedCenter();
			activity.currentSticker.stickerPosX = center.x;
			activity.currentSticker.stickerPosY = center.y;
			
			Message msg = new Message();
			msg.what = 33;
			activity.handler.sendMessage(msg);
		}
	}
}
