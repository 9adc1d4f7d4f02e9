package com.obsavel.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页的圆点指示器, 当前页的圆点为白色.
 */
public class CustomIndicator extends View {
	/** 引导页页数 */
	private int count = 6;
	private int currentPosition = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentPosition(int position) {
		currentPosition = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 4f;
		float step = radius * 4;
		float left = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentPosition ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + step * i, getHeight() / 2f, radius, paint);
		}
	}
}
