package com.obsavel.videoeditor.activity;

/**
 * Text colours: colors are the swatches shown, textColors what the renderer draws for the same
 * index.
 */
public class ColorTable {
	public static final int[] colors = { 0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
			0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF8E24AA, 0xFFEC407A };
	public static final int[] textColors = colors;
}
