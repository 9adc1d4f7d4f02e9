/*
 * Shared color constants as packed ARGB ints. Each is fully opaque (alpha 255) and is computed
 * once with Color.argb when the class loads, for use wherever an int color is accepted.
 */
package com.obsavel.videoeditor.util;

import android.graphics.Color;

public class ColorPalette {
	public static final int colorTeal = Color.argb(255, 44, 152, 140);
	public static final int colorGray = Color.argb(255, 127, 127, 127);
	public static final int colorWhite = Color.argb(255, 255, 255, 255);
	public static final int colorBrown = Color.argb(255, 112, 101, 89);
	public static final int colorDarkGray = Color.argb(255, 40, 36, 37);
	public static final int colorLightGray = Color.argb(255, 226, 226, 226);
	public static final int colorOrange = Color.argb(255, 219, 88, 50);
	public static final int colorGreen = Color.argb(255, 129, 184, 69);
}
