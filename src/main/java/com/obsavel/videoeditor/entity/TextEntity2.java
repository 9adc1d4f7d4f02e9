/*
 * Serializable record of one subtitle: its content, the time range it shows, and its size, color,
 * position, rotation, font type, font size and scale.
 */
package com.obsavel.videoeditor.entity;

import java.io.Serializable;

public class TextEntity2 implements Serializable {
	public static final long serialVersionUID = 1L;

	public TextEntity2() {

	}

	/**
	 * 字幕内容
	 */
	public String content;
	/**
	 * text is a separate field from content, and toString prints only content.
	 */
	public String text;
	/**
	 * 字幕开始时间
	 */
	public float startTime;
	/**
	 * 字幕结束时间
	 */
	public float endTime;

	public float textSize;
	public int textColor;
	public float textPosX;
	public float textPosY;
	public int textRotation;
	public int textFontType;
	public float textFontSize;
	public float scale;

	/**
	 * The dump leaves out text, textFontSize and scale, so two entries that differ only in those
	 * fields print the same.
	 */
	public String toString() {
		String entityInfoString = "TextEntity Object Info:\n";
		entityInfoString += "content:" + content + "\n";
		entityInfoString += "startTime:" + startTime + "\n";
		entityInfoString += "endTime:" + endTime + "\n";
		entityInfoString += "textSize:" + textSize + "\n";
		entityInfoString += "textColor:" + textColor + "\n";
		entityInfoString += "textPosX:" + textPosX + "\n";
		entityInfoString += "textPosY:" + textPosY + "\n";
		entityInfoString += "textRotation:" + textRotation + "\n";
		entityInfoString += "textFontType:" + textFontType + "\n";
		return entityInfoString;
	}

}
