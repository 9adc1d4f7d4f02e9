/*
 * Draws a square anchored at the stroke's start point. Its side equals the smaller of the drag's
 * width and height, and it extends toward the drag.
 */
package com.obsavel.videoeditor.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.obsavel.videoeditor.shape.ShapeSource;

public class SquareRenderer extends ShapeRenderer {

	public SquareRenderer(ShapeSource source) {
		super(source);
	}

	@Override
	public void draw(Canvas canvas, final Paint paint) {
		super.draw(canvas, paint);
		// Same-sign deltas add the side directly, while mixed signs flip it. Example: start (0,0)
		// with end (10,4) draws (0,0)-(4,4); end (10,-4) draws (0,0)-(4,-4).
		if ((bottom > top && right > left)
				|| (bottom < top && right < left)) {
			if (Math.abs(right - left) > Math.abs(bottom - top)) {
				canvas.drawRect(left, top, left + (bottom - top), bottom,
						paint);
			} else {
				canvas.drawRect(left, top, right, top + (right - left),
						paint);
			}
		} else {
			if (Math.abs(right - left) > Math.abs(bottom - top)) {
				canvas.drawRect(left, top, left + (top - bottom), bottom,
						paint);
			} else {
				canvas.drawRect(left, top, right, top + (left - right),
						paint);
			}
		}
	}
	
	public String toString(){
		return "Square";
	}
}
