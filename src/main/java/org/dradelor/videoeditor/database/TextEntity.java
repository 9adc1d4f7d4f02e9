package org.dradelor.videoeditor.database;

import java.io.Serializable;
import java.util.List;

/**
 * One subtitle. startTime/endTime in s, gVideoStartTime/gVideoEndTime in ms; color is an index
 * into ColorTable, font_type a font index; config_* are the scaled copies of offset and size.
 */
public class TextEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public List<String> texts;
	public float size;
	public float freeTextSize;
	public int color;
	public int font_type;
	public float offset_x;
	public float offset_y;
	public float config_offset_x;
	public float config_offset_y;
	public float config_size;
	public float change_x;
	public float change_y;
	public float rotate_init;
	public float rotate_rest;
	public float scale_sx = 1.0f;
	public float scale_sy = 1.0f;
	public float[] matrix_value;
	public float[] points;
	public int[] border;
	public float cellWidth;
	public float cellHeight;
	public int text_width;
	public int text_height;
	public int hightLines;
	public int tempH;
	public int bmp_x;
	public int bmp_y;
	public int bmp_w;
	public int bmp_h;
	public int local_x;
	public int local_y;
	public int textModifyViewWidth;
	public int textModifyViewHeight;
	public float textModifyViewPosX;
	public float textModifyViewPosY;
	public float startTime;
	public float endTime;
	public int gVideoStartTime;
	public int gVideoEndTime;
	public boolean isDraftMultEditor;

	public void setBorder(int[] border) {
		this.border = border;
	}
}
