/*
 * Turns gestures on the drawing overlay into changes to the current draw sticker and saves them.
 * onAnimate runs during a gesture: a move stores the new center, while a scale or rotate sets the
 * sticker's width and height from its stored initial size. Both paths copy the view matrix, save
 * the sticker and send message 33 to the activity's handler. onUpdate runs when a gesture settles:
 * it saves the position for modes other than rotate and makes the current size and rotation the
 * new initial values, so the next gesture scales from there.
 */
package com.obsavel.videoeditor.activity;

import android.graphics.Matrix;
import android.os.Message;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.PuzzleOperations;
import com.obsavel.videoeditor.tool.TextSticker;

class StickerDrawListener implements PuzzleOperations {

	final ConfigDrawActivity configDrawActivity;

	StickerDrawListener(ConfigDrawActivity configDrawActivity) {
		this.configDrawActivity = configDrawActivity;
	}

	@Override
	public void onAnimate(int mode, Matrix curMatrix, float translate_dx,
			float translate_dy, float scale_sx, float scale_sy,
			float rotate_degrees, float[] matrix_value, float centerX,
			float centerY, float rotationChange, double cosDegree,
			float rotateReal) {
		EdLog.logInfo(
				"Sticker",
				"freePuzzleView_sticker.OnCellDateListener" + " mode:" + mode
						+ " translate_dx:" + translate_dx + " translate_dy:"
						+ translate_dy + " scale_sx:" + scale_sx + " scale_sy:"
						+ scale_sy + " rotate_degrees:" + rotate_degrees
						+ " centerX:" + centerX + " centerY:" + centerY
						+ " rotationChange:" + rotationChange + " cosDegree:"
						+ cosDegree);
		if (this.configDrawActivity.currentSticker == null) {
			// Looks up the sticker a hundredth of a second past the current render time; if none
			// is found, the gesture is ignored.
			this.configDrawActivity.currentSticker = this.configDrawActivity.findStickerForRenderTime(this.configDrawActivity.renderer.getRenderTime()
					+ 0.01f);
			if (this.configDrawActivity.currentSticker == null) {
				return;
			}
		}
		final int MODE_MOVE = 1;// 移动模式
		final int MODE_SCALE = 2;// 缩放模式
		final int MODE_SCALE_ROTATION = 3;// 旋转模式
		switch (mode) {
		case MODE_MOVE:
			this.configDrawActivity.currentSticker.stickerPosX = centerX;
			this.configDrawActivity.currentSticker.stickerPosY = centerY;
			// Copies the matrix into the sticker's own array, which must already hold at least 9
			// floats.
			curMatrix.getValues(this.configDrawActivity.currentSticker.matrix_value);
			this.configDrawActivity.mediaDatabase.updateDrawStickerEntity(this.configDrawActivity.currentSticker);
			Message msg_draw_move_finish = new Message();
			msg_draw_move_finish.what = 33;
			this.configDrawActivity.handler.sendMessage(msg_draw_move_finish);
			break;
		case MODE_SCALE:
		case MODE_SCALE_ROTATION:
			// Width and height scale from the initial size, not the current one. Initial width 100
			// with scale_sx 1.5 gives 150, and a later event in the same gesture with scale 2
			// gives 200, not 300.
			this.configDrawActivity.currentSticker.stickerWidth = this.configDrawActivity.currentSticker.stickerInitWidth
					* scale_sx;
			this.configDrawActivity.currentSticker.stickerHeight = this.configDrawActivity.currentSticker.stickerInitHeight
					* scale_sy;
			if (this.configDrawActivity.freePuzzleView.getTokenList() != null) {
				TextSticker t2 = this.configDrawActivity.freePuzzleView.getTokenList()
						.getCurrentToken();
				if (t2 != null) {
					// rotate_init takes the current token's translateY field as it stands.
					this.configDrawActivity.currentSticker.rotate_init = t2.translateY;
				}
			}
			if (mode == MODE_SCALE_ROTATION) {
				EdLog.logInfo("Sticker", "rotationChange-1:" + rotationChange);
				// Folds the change into the range above 0 and up to 360: -30 becomes 30, 30
				// becomes 330 and 0 becomes 360.
				if (rotationChange < 0) {
					rotationChange = -rotationChange;
				} else {
					rotationChange = 360 - rotationChange;
				}
				EdLog.logInfo("Sticker", "rotationChange-2:" + rotationChange);
				this.configDrawActivity.currentSticker.stickerRotation = rotationChange;
			}
			EdLog.logInfo(
					"Sticker",
					"freePuzzleView_sticker.OnCellDateListener"
							+ " oldRotation:"
							+ this.configDrawActivity.currentSticker.stickerInitRotation
							+ " curRot:" + this.configDrawActivity.currentSticker.stickerRotation + " changeRot:"
							+ rotate_degrees);
			curMatrix
					.getValues(this.configDrawActivity.currentSticker.matrix_value);
			this.configDrawActivity.mediaDatabase
					.updateDrawStickerEntity(this.configDrawActivity.currentSticker);
			Message msg_draw_scale_finish = new Message();
			msg_draw_scale_finish.what = 33;
			this.configDrawActivity.handler.sendMessage(msg_draw_scale_finish);
			break;
		}

	}

	/**
	 * Reset, delete and selection-cleared events change nothing on the sticker.
	 */
	@Override
	public void onReset() {

	}

	@Override
	public void onUpdate(int mode, Matrix curMatrix, float posWidth,
			float posHeight, float posRotation, float centerX,
			float centerY, boolean isMoveUpdate) {
		// Uses the same render-time lookup as onAnimate, so an update with no sticker found is
		// ignored.
		if (this.configDrawActivity.currentSticker == null) {
			this.configDrawActivity.currentSticker = this.configDrawActivity.findStickerForRenderTime(this.configDrawActivity.renderer.getRenderTime()
					+ 0.01f);
			if (this.configDrawActivity.currentSticker == null) {
				return;
			}
		}
		final int MODE_SCALE_ROTATION = 3;// 旋转模式
		// A rotate gesture keeps the stored position; other modes save the new center and matrix.
		if (mode != MODE_SCALE_ROTATION) {
			this.configDrawActivity.currentSticker.stickerPosX = centerX;
			this.configDrawActivity.currentSticker.stickerPosY = centerY;
			curMatrix.getValues(this.configDrawActivity.currentSticker.matrix_value);
			this.configDrawActivity.mediaDatabase.updateDrawStickerEntity(this.configDrawActivity.currentSticker);
			// A move update sends no message; only a non-move update notifies the handler.
			if (!isMoveUpdate) {
				Message msg_draw_move_finish = new Message();
				msg_draw_move_finish.what = 33;
				this.configDrawActivity.handler.sendMessage(msg_draw_move_finish);
			}
		}
		// Committing the current values as the initial ones makes the next gesture start from the
		// sticker's present size and rotation.
		this.configDrawActivity.currentSticker.stickerInitWidth = this.configDrawActivity.currentSticker.stickerWidth;
		this.configDrawActivity.currentSticker.stickerInitHeight = this.configDrawActivity.currentSticker.stickerHeight;
		this.configDrawActivity.currentSticker.stickerInitRotation = this.configDrawActivity.currentSticker.stickerRotation;
	}

	@Override
	public void onDeleted() {

	}

	@Override
	public void onSelectionCleared() {

	}
}
