/*
 * Draws a rule-of-thirds grid: a white one-pixel outlined square split into nine equal cells by
 * two vertical and two horizontal lines, all traced into one Path and stroked in a single call.
 * The square's side is set once, at construction. setIsDraw switches drawing on or off and
 * schedules a redraw.
 */
package com.obsavel.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obsavel.videoeditor.VideoEditorApplication;

public class GridOverlayView extends View {

	private int gridWidth, gridHeight;
	private Paint paint;
	private boolean m_bGirdFlag;

	public GridOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGrid();
	}

	private void initGrid() {
		gridWidth = VideoEditorApplication.screenWidth;
		// Height also takes screenWidth, so the grid is always square rather than matching the
		// screen's shape.
		gridHeight = VideoEditorApplication.screenWidth;
		paint = new Paint();
		m_bGirdFlag = true;
	}

	private void drawGrid(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		// draw outside
		paint.setColor(Color.WHITE);
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(gridWidth, (float) 0);
		path.lineTo(gridWidth, gridHeight);
		path.lineTo((float) 0, gridHeight);
		path.lineTo((float) 0, 0);

		// Integer division places the lines: a width of 1000 puts them at 333 and 666.
		path.moveTo(gridWidth / 3, 0);
		path.lineTo(gridWidth / 3, gridHeight);
		path.moveTo(gridWidth *2 / 3, 0);
		path.lineTo(gridWidth * 2 / 3, gridHeight);
		
		path.moveTo(0, gridHeight / 3);
		path.lineTo(gridWidth, gridHeight / 3);
		path.moveTo(0, gridHeight * 2 / 3);
		path.lineTo(gridWidth, gridHeight * 2 / 3);
		path.close();
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.save(Canvas.ALL_SAVE_FLAG);
		if (m_bGirdFlag) {
			drawGrid(canvas);
		}
		canvas.restore();
	}

	public void setIsDraw(boolean isDraw) {
		m_bGirdFlag = isDraw;
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
		return;
	}

}
