/*
 * Holds a single opaque cream color constant, packed as an ARGB int by Color.argb.
 */
package com.obsavel.videoeditor.util;

import android.graphics.Color;

public final class HighlightColors {
	public static final int colorCream = Color.argb(255, 255, 251, 224);
}
