package com.obsavel.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击或长按时从触点扩散一个半透明圆的布局.
 */
public class RippleView extends RelativeLayout {
	private static final int FRAME_RATE = 10;
	private static final int DURATION = 400;

	boolean longPressed;
	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler();
	private float x;
	private float y;
	private int timer = -1;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		paint.setColor(Color.WHITE);
		paint.setAlpha(90);
		gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
	}

	public void animateRipple(MotionEvent event) {
		x = event.getX();
		y = event.getY();
		timer = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			longPressed = false;
		}
		if (gestureDetector.onTouchEvent(event) && !longPressed) {
			animateRipple(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (timer < 0) {
			return;
		}
		float radius = Math.max(getWidth(), getHeight()) * (float) (timer * FRAME_RATE) / DURATION;
		canvas.drawCircle(x, y, radius, paint);
		if (timer * FRAME_RATE >= DURATION) {
			timer = -1;
		} else {
			timer++;
			handler.postDelayed(new RippleInvalidateTask(this), FRAME_RATE);
		}
	}
}
