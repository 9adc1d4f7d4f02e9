package com.obsavel.videoeditor.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.obsavel.videoeditor.shape.ShapeDrawer;
import com.obsavel.videoeditor.shape.ShapeSource;

/**
 * Default drawer of a pen: draws the source's free-hand path.
 */
public class PenDrawer implements ShapeDrawer {

	private final ShapeSource source;

	public PenDrawer(ShapeSource source) {
		this.source = source;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawPath(source.getPath(), paint);
	}
}
