/*
 * Base for pens that record a finger stroke as a smoothed Path and track the box from the stroke's
 * first point to its last accepted point. startStroke resets the path and sets the box origin, and
 * moveStroke adds curves. draw fills in the box end and then hands the Paint to the current
 * ShapeDrawer, which can read the path and box back through getPath and getBounds. Swapping the
 * drawer with setDrawer changes how the same stroke is rendered.
 */
package com.obsavel.videoeditor.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obsavel.videoeditor.render.PenDrawer;
import com.obsavel.videoeditor.shape.Brush;
import com.obsavel.videoeditor.shape.ShapeDrawer;
import com.obsavel.videoeditor.shape.ShapeSource;

/**
 * pen抽象类:路径+笔刷+画笔颜色+画笔大小
 * 
 */
public abstract class PenBase implements ShapeSource, Brush {
	/**
	 * Last accepted touch point. It is the control point for the next curve and, at draw time,
	 * becomes the box end.
	 */
	private float lastX = 0, lastY = 0;
	
	
	/**
	 * 绘制路径
	 */
	private Path path = null;

	/**
	 * 画笔
	 */
	protected Paint paint = null;

	/**
	 * 路径是否被改变
	 */
	private boolean drawn = false;

	/**
	 * 路径矩形
	 */
	protected ShapeBounds bounds = null;

	/**
	 * 路径画笔
	 */
	protected ShapeDrawer drawer = null;

	/**
	 * 画笔大小
	 */
	protected int strokeWidth;

	protected Paint.Style style;

	public PenBase() {
		this(0,0);
	}

	protected PenBase(int strokeWidth, int color) {
		this(strokeWidth, color,Paint.Style.STROKE);
	}

	protected PenBase(int strokeWidth, int color, Paint.Style style) {
		initPaint(strokeWidth, color,style);
		this.bounds = new ShapeBounds();
		this.drawer = new PenDrawer(this);
		this.path = new Path();
	}

	private void setOrigin(float x, float y) {
		this.bounds.startX = x;
		this.bounds.startY = y;
	}

	private void setLastPoint(float x, float y) {
		lastX = x;
		lastY = y;
	}

	/**
	 * 判断移动路径是否足够长：半径为4以上
	 * 
	 * @param x
	 *            当前点的x
	 * @param y
	 *            当前点的y
	 */
	private boolean exceedsTolerance(float x, float y) {
		final float TOUCH_TOLERANCE = 4;
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		// Example: from (0,0), a move to (3,3) is ignored and the last point stays put, so a later
		// move to (4,1) is accepted because dx reaches 4.
		return dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE;
	}

	/**
	 * 添加一条曲线
	 * 
	 * @param x
	 *            当前点的x
	 * @param y
	 *            当前点的y
	 */
	private void addQuadCurve(float x, float y) {
		path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
	}

	public Path getPath(){
		return path;
	}
	
	/**
	 * 开始路径
	 */
	@Override
	public void startStroke(float x, float y) {
		this.setOrigin(x, y);
		this.path.reset();
		this.path.moveTo(x, y);
		setLastPoint(x, y);
	}

	/**
	 * 初始化路径画笔
	 * 
	 * @param strokeWidth
	 *            笔刷
	 * @param color
	 *            颜色
	 */
	protected void initPaint(int strokeWidth, int color,Paint.Style style) {
		paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		this.strokeWidth = strokeWidth;
		this.style = style;
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(style);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void draw(Canvas canvas) {
		if (null != canvas) {
			// The box end is refreshed on every draw, so drawers see the latest accepted point
			// even mid-stroke. Points added through lineTo do not move it.
			this.bounds.endX = lastX;
			this.bounds.endY = lastY;
			this.drawer.draw(canvas, paint);
		}
	}
	
	/**
	 * Replaces the live path. The next startStroke resets and reuses whichever Path was set here.
	 */
	public void setPath(Path path){
		this.path = path;
	}
	
	@Override
	public void setDrawer(ShapeDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public ShapeBounds getBounds() {
		return this.bounds;
	}

	@Override
	public void moveStroke(float x, float y) {
		if (exceedsTolerance(x, y)) {
			addQuadCurve(x, y);
			setLastPoint(x, y);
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
}
