package org.dradelor.videoeditor.database;

import java.io.Serializable;

/**
 * Sticker, drawing or watermark placed on the project. The image is resId (built-in, above 0),
 * resName or path (file). startTime/endTime in s, gVideoStartTime/gVideoEndTime in ms; config*
 * are the scaled copies of the sticker* values.
 */
public class FxStickerEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public int resId;
	public String resName;
	public String path;
	public String themeName;
	public float startTime;
	public float endTime;
	public int gVideoStartTime;
	public int gVideoEndTime;
	public float stickerPosX;
	public float stickerPosY;
	public float stickerWidth;
	public float stickerHeight;
	public float stickerRotation;
	public float stickerInitWidth;
	public float stickerInitHeight;
	public float stickerInitRotation;
	public float configStickerPosX;
	public float configStickerPosY;
	public float configStickerWidth;
	public float configStickerHeight;
	public int stickerModifyViewWidth;
	public int stickerModifyViewHeight;
	public float stickerModifyViewPosX;
	public float stickerModifyViewPosY;
	public float change_x;
	public float change_y;
	public float rotate_init;
	public float[] matrix_value;
	public int[] border;
	public boolean isDraftMultEditor;
}
