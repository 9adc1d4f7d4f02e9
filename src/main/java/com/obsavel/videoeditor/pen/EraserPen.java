/*
 * Erases along a finger stroke. Touch points build a smoothed path, and drawing that path with a
 * DST_OUT paint clears the canvas pixels under it instead of adding colour.
 */
package com.obsavel.videoeditor.pen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.obsavel.videoeditor.shape.Brush;

public class EraserPen implements Brush {

	/**
	 * Last point accepted into the path. The tolerance check and the next curve's control point
	 * both measure from here.
	 */
	private float lastX = 0, lastY = 0;
	private Path path = new Path();
	private Paint paint = new Paint();
	private boolean drawn = false;
	private int width = 0;
	
	public EraserPen(int width){
		paint.setStrokeWidth(width);
		this.width = width;
		initPaint();
	}
	
	private void initPaint() {
		paint.setColor(Color.BLACK);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		// DST_OUT keeps the destination only where the source is transparent, so the opaque black
		// stroke removes pixels and its colour never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}
	
	private boolean exceedsTolerance(float x, float y) {
		final float TOUCH_TOLERANCE = 4;
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		return dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE;
	}
	
	private void addQuadCurve(float x, float y) {
		// Example: last point (0,0) and new point (10,4) add a curve controlled by (0,0) that ends
		// at the midpoint (5,2), which rounds the corners between samples.
		path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
	}

	@Override
	public void startStroke(float x, float y) {
		this.path.reset();
		this.path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	@Override
	public void draw(Canvas canvas) {
		if (null != canvas) {
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public void moveStroke(float x, float y) {
		// Moves under 4 on both axes are dropped without updating lastX/lastY, so small steps add
		// up until one axis reaches 4. Once set, drawn is never cleared in this class.
		if (exceedsTolerance(x, y)) {
			addQuadCurve(x, y);
			lastX = x;
			lastY = y;
			drawn = true;
		}
	}

	@Override
	public void lineTo(float x, float y) {
		path.lineTo(x, y);
	}
	
	@Override
	public boolean hasDrawn() {
		return drawn;
	}
	
	public String toString() {
		return "eraser\uff1a size is" + width;
	}

}
