package com.obsavel.videoeditor.gifdecoder;

import android.graphics.Bitmap;

/**
 * One decoded GIF frame and how long it shows, in ms.
 */
public class GifFrame {
	public Bitmap bitmap;
	public int delay;
}
