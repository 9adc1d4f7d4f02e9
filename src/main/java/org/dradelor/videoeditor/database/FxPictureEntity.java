package org.dradelor.videoeditor.database;

import android.graphics.BitmapFactory;

import hl.productor.fxlib.FxFrame;

/**
 * One picture of a theme sequence, shown from its time (s) within the theme cycle. The texture is
 * loaded on first use, on the GL thread.
 */
public class FxPictureEntity {
	private String path;
	private float time;
	private FxFrame frame;

	FxPictureEntity(String path, float time) {
		this.path = path;
		this.time = time;
	}

	public float getTime() {
		return time;
	}

	public FxFrame getFrame() {
		if (frame == null) {
			frame = new FxFrame();
			frame.updateFromBitmap(BitmapFactory.decodeFile(path), false);
		}
		return frame;
	}
}
