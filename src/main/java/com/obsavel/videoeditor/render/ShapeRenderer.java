/*
 * Base ShapeDrawer that copies the source's current path and bounds into fields on each draw. It
 * draws nothing itself, so subclasses call super.draw first and then paint from left, top, right
 * and bottom.
 */
package com.obsavel.videoeditor.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obsavel.videoeditor.pen.ShapeBounds;
import com.obsavel.videoeditor.shape.ShapeDrawer;
import com.obsavel.videoeditor.shape.ShapeSource;

public class ShapeRenderer implements ShapeDrawer {

	protected ShapeSource source = null;
	protected ShapeBounds bounds;
	Path path;
	protected float left = (float) 0.0, right = (float) 0.0, top = (float) 0.0, bottom = (float) 0.0;

	ShapeRenderer(ShapeSource source) {
		assert (null != source);
		this.source = source;
	}

	@Override
	public void draw(Canvas canvas, final Paint paint) {
		bounds = source.getBounds();
		path = source.getPath();
		left = bounds.startX;
		top = bounds.startY;
		right = bounds.endX;
		bottom = bounds.endY;
	}
}
