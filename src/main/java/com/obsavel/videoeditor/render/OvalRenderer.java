/*
 * Draws the oval inscribed in the box between a shape source's start point and last point, reusing
 * one RectF filled from the edges that ShapeRenderer copies.
 */
package com.obsavel.videoeditor.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obsavel.videoeditor.shape.ShapeSource;

public class OvalRenderer extends ShapeRenderer {

	RectF oval = new RectF();

	public OvalRenderer(ShapeSource source) {
		super(source);
	}

	@Override
	public void draw(Canvas canvas, final Paint paint) {
		super.draw(canvas, paint);
		oval.set(left, top, right, bottom);
		canvas.drawOval(oval, paint);
	}
	
	public String toString(){
		return " oval";
	}
}
