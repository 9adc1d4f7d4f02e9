/*
 * A range selector for trimming a clip. Two bitmap handles at minX and maxX sit over a dark track,
 * with a tinted fill between them, a dashed midline and a playback indicator. Geometry is unknown
 * until the view first gains window focus. At that point the bounds are computed and the handles
 * are placed from the clip's times, or across the full range. Dragging moves the grabbed handle,
 * clamped inside the bounds and at least minGap apart. Each change is reported to the listener as
 * normalized min and max values.
 */
package com.obsavel.videoeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaClip;

public class TrimSeekBar extends View {
	private DisplayMetrics displayMetrics;

	private final Paint paint = new Paint();
	private final Bitmap normalHandle = BitmapFactory.decodeResource(getResources(),
			R.drawable.btn_conf_music_trim_normal);
	private final Bitmap pressedHandle = BitmapFactory.decodeResource(getResources(),
			R.drawable.btn_conf_music_trim_press);
	private final Bitmap axisIcon = BitmapFactory.decodeResource(getResources(),
			R.drawable.btn_conf_music_axis);
	private RectF progressRect = new RectF();
	/**
	 * Indicator width in dp; it is multiplied by density wherever it is drawn.
	 */
	private float indicatorWidth = 3f;
	private final float handleBitmapWidth = normalHandle.getWidth();
	private final float halfHandleWidth = 0.5f * handleBitmapWidth;
	/**
	 * Half the handle width. The bounds and the normalized values are inset by this amount so a
	 * handle never passes the track's ends.
	 */
	private final float handleOffset = halfHandleWidth;
	/**
	 * Smallest gap in pixels kept between minX and maxX. It is also the dead zone below which a
	 * move is ignored.
	 */
	private final float minGap = 0.1f;
	/**
	 * Dash length in pixels; only every other 30-pixel segment of the midline is drawn.
	 */
	private int tickSpacing = 30;
	private float horizontalMargin = 0f;
	/**
	 * Static, so each instance's initPaint overwrites the value for all instances.
	 */
	private static float topPadding;
	/**
	 * Indicator position within the selected range: 0 puts it at minX and 1 at maxX.
	 */
	private float progress = 0f;
	/**
	 * Y of the dashed midline, halfway between topPadding and the bottom edge.
	 */
	private int lineY;

	/**
	 * Leftmost and rightmost positions a handle centre may reach; set on first focus.
	 */
	private float leftBound = 0f;
	private float rightBound = 0f;
	/**
	 * 0 means geometry is not yet known. onDraw then draws only the background, and setMinMaxValue
	 * only stores the clip.
	 */
	private float viewWidth;
	private float viewHeight;

	/**
	 * 左滑块的位置
	 */
	private float minX;
	/**
	 * 右滑块的位置
	 */
	private float maxX;

	private float touchDownX;

	/**
	 * 0 for left, 1 for right, -1 for none; passed to the listener as is.
	 */
	private int activeThumb = -1;

	private TrimHandle selectedHandle = null;

	public TrimSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public TrimSeekBar(Context context) {
		super(context);
		initPaint(context);
	}

	public TrimSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initPaint(context);
	}

	/**
	 * A hit is any x strictly within half a handle width of a handle centre: with minX 100 and a
	 * half width of 20, that is 80 to 120. The left handle is checked first, so it wins where the
	 * handles overlap.
	 */
	private TrimHandle findHandleAt(float touchX) {
		if (touchX > minX - halfHandleWidth && touchX < minX + halfHandleWidth) {
			return TrimHandle.LEFT;
		} else if (touchX > maxX - halfHandleWidth && touchX < maxX + halfHandleWidth) {
			return TrimHandle.RIGHT;
		}
		return null;
	}

	/**
	 * Keeps the bitmap's natural width centred on x and stretches it to the full view height.
	 */
	private void drawHandle(float x, boolean pressed, Canvas canvas) {
		Bitmap handle = pressed ? pressedHandle : normalHandle;

		canvas.drawBitmap(handle, new Rect(0, 0, handle.getWidth(), handle.getHeight()),
				new RectF(x - halfHandleWidth, 0, x + halfHandleWidth, getHeight()), null);
	}

	private void initPaint(Context context) {
		Resources resources = context.getResources();
		displayMetrics = resources.getDisplayMetrics();

		// 10 dp expressed in pixels: 30 at density 3.
		topPadding = 10f * displayMetrics.density;

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2f * displayMetrics.density);
		paint.setColor(Color.parseColor("#e97d7d"));
	}

	public float getMaxValue() {
		// Removes the inset and divides by the usable width. Example: handleOffset 20, margin 0
		// and viewWidth 1080 give bounds 20 and 1060. maxX 1060 yields (1060-20)/1040 = 1.0, and
		// minX 20 yields 0.
		return (maxX - handleOffset - horizontalMargin) / (viewWidth - handleOffset * 2.0f);
	}

	public float getMinValue() {
		return (minX - handleOffset - horizontalMargin) / (viewWidth - handleOffset * 2.0f);
	}

	public float getProgress() {
		return this.progress;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Clears to transparent, then paints a backdrop at alpha 204 (255*8/10).
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawARGB(255 * 8 / 10, 31, 33, 33);

		if (viewWidth == 0f) {
			return;
		}

		paint.setColor(Color.parseColor("#363636"));
		// Full track between the bounds, below the top padding.
		canvas.drawRect(leftBound, 0f + topPadding, rightBound, viewHeight, paint);

		paint.setColor(0xFFe97d7d);
		canvas.drawRect(minX, 0f + topPadding, maxX, viewHeight, paint);

		paint.setColor(Color.WHITE);
		int len = (int) (viewWidth - handleOffset * 2);
		// Segment count is len/tickSpacing rounded up: len 1040 gives 34 remainder 20, so 35
		// segments.
		int count = len % tickSpacing == 0 ? len / tickSpacing : len / tickSpacing + 1;
		for (int i = 0; i < count; i++) {
			int t = 0;
			// t is always 0, so only even segments are drawn, each clipped at rightBound.
			if (i % 2 == t) {
				float l = leftBound + i * tickSpacing;
				float r = l + tickSpacing;
				if(l > rightBound){
					break;
				}
				if (r > rightBound) {
					r = rightBound;
				}
				
				if(l<r){
					canvas.drawLine(l, lineY, r, lineY, paint);
				}
			}
		}
		// The indicator is hidden while a handle is held.
		if (selectedHandle == null){
			// The indicator's right edge lands at minX + (maxX-minX)*progress. With minX 100, maxX
			// 500 and progress 0.5 it ends at 300 and is 3 dp wide.
			float progressLeft = (maxX - minX) * progress + minX - indicatorWidth * displayMetrics.density;
			progressRect.left = progressLeft;
			progressRect.right = progressLeft + indicatorWidth * displayMetrics.density;
			canvas.drawBitmap(axisIcon, null, progressRect,null);
		}

		if (selectedHandle == TrimHandle.LEFT) {
			drawHandle(minX, true, canvas);
			drawHandle(maxX, false, canvas);
		} else if (selectedHandle == TrimHandle.RIGHT) {
			drawHandle(minX, false, canvas);
			drawHandle(maxX, true, canvas);
		} else {
			drawHandle(minX, false, canvas);
			drawHandle(maxX, false, canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle built by onSaveInstanceState. Only the handle positions are restored;
		// the bounds are rebuilt on the next first focus.
		final Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("SUPER"));

		this.minX = bundle.getFloat("MIN");
		this.maxX = bundle.getFloat("MAX");
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("SUPER", super.onSaveInstanceState());
		bundle.putFloat("MIN", this.minX);
		bundle.putFloat("MAX", this.maxX);
		return bundle;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps parent views from intercepting the drag until up or cancel releases it.
			getParent().requestDisallowInterceptTouchEvent(true);
			this.touchDownX = event.getX();

			// A touch away from both handles leaves this null, so moves are ignored. The listener
			// still receives this down with activeThumb -1.
			selectedHandle = findHandleAt(event.getX());

			if (TrimHandle.LEFT == selectedHandle) {
				// Grabbing a handle resets the indicator to the start of the range.
				progress = 0f;
				activeThumb = 0;
				// Re-applies the bounds and minGap rules, since setMinMaxValue and restored state
				// assign minX and maxX without clamping.
				if (minX < leftBound) {
					minX = leftBound;
				}
				if (minX >= maxX) {
					minX = maxX - minGap;
				}
			} else if (TrimHandle.RIGHT == selectedHandle) {
				progress = 0f;
				activeThumb = 1;
				if (maxX > rightBound) {
					maxX = rightBound;
				}
				if (maxX <= minX) {
					maxX = minX + minGap;
				}
			} else {
				activeThumb = -1;
			}
			// 重新onDraw
			invalidate();
			if (this.seekBarListener != null) {
				seekBarListener.onRangeChanged(this, getMinValue(), getMaxValue(), activeThumb, event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (selectedHandle != null) {
				float touchX = event.getX();
				float diffX = touchX - touchDownX;

				// Moves smaller than minGap only rebase touchDownX and change nothing.
				if (Math.abs(diffX) < minGap) {
					touchDownX = touchX;
					break;
				}

				if (TrimHandle.LEFT == selectedHandle) {
					// Adds the delta since the last event, then clamps. With minX 100, maxX 300
					// and a delta of 250, minX becomes 350, which is clamped to 299.9.
					minX = minX + diffX;
					if (minX < leftBound) {
						minX = leftBound;
					}
					if (minX >= maxX) {
						minX = maxX - minGap;
					}
				} else if (TrimHandle.RIGHT == selectedHandle) {
					maxX = maxX + diffX;
					if (maxX > rightBound) {
						maxX = rightBound;
					}
					if (maxX <= minX) {
						maxX = minX + minGap;
					}
				}
				// 重新onDraw
				invalidate();

				// Rebasing after each applied move keeps every delta relative to the previous
				// event, not to the down.
				touchDownX = touchX;

				if (this.seekBarListener != null) {
					seekBarListener.onRangeChanged(this, getMinValue(), getMaxValue(), activeThumb, event);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Up and cancel drop the selection, which brings the indicator back. A final update is
			// sent with activeThumb -1.
			touchDownX = 0;
			selectedHandle = null;
			activeThumb = -1;
			// 重新onDraw
			invalidate();
			if (this.seekBarListener != null) {
				seekBarListener.onRangeChanged(this, getMinValue(), getMaxValue(), activeThumb, event);
			}
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		// Always true, so this view keeps the whole gesture.
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		// One-time geometry setup, run on the first focus gain after the view has a size.
		if (viewWidth == 0f && hasWindowFocus) {
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			lineY = (int) ((viewHeight + topPadding) / 2f);

			// Half the difference between display width and view width; 0 for a full-width view.
			horizontalMargin = (displayMetrics.widthPixels - viewWidth) / 2f;
			leftBound = handleOffset + horizontalMargin;
			// Mirrors leftBound across the display width, which equals viewWidth + margin -
			// handleOffset.
			rightBound = displayMetrics.widthPixels - leftBound;
			
			float progressLeft = leftBound - indicatorWidth * displayMetrics.density;
			
			progressRect = new RectF(progressLeft, topPadding, progressLeft + indicatorWidth * displayMetrics.density, viewHeight);
			
			if (this.clip == null) {
				// 0 means unset and defaults to the full range. Nonzero values, such as restored
				// ones, are kept but clamped into the bounds with at least minGap between them.
				if (minX == 0f) {
					minX = leftBound;
				}
				if (maxX == 0f) {
					maxX = rightBound;
				}
				minX = Math.max(leftBound, Math.min(minX, rightBound - minGap));
				maxX = Math.min(rightBound, Math.max(maxX, minX + minGap));
			} else {
				// Times map linearly onto the usable width. With duration 10000, startTime 2500,
				// usable width 1040 and leftBound 20, minX is 280.
				if(clip.startTime == 0){
					minX = leftBound;
				}else{
					minX = leftBound + (viewWidth - handleOffset * 2.0f) * (clip.startTime * 1.00f / clip.duration);
				}
				
				// endTime 0 means the end of the clip. An endTime equal to duration also lands
				// exactly on rightBound.
				if(clip.endTime == 0){
					maxX = rightBound;
				}else{
					maxX = leftBound + (viewWidth - handleOffset * 2.0f) * (clip.endTime * 1.00f / clip.duration);
				}
			}
		}
	}

	/**
	 * Clip whose times place the handles; assigned only through setMinMaxValue.
	 */
	private MediaClip clip;

	/**
	 * A null clip is ignored. Before geometry exists the clip is only stored and is applied on
	 * first focus. Afterwards the handles move at once, using the same mapping, and the view
	 * redraws.
	 */
	public void setMinMaxValue(MediaClip clip) {
		if (clip == null) {
			return;
		}
		this.clip = clip;

		if (viewWidth != 0f) {
			if(this.clip.startTime == 0){
				minX = leftBound;
			}else{
				minX = leftBound + (viewWidth - handleOffset * 2.0f) * (this.clip.startTime * 1.00f / this.clip.duration);
			}
			
			if(this.clip.endTime == 0){
				maxX = rightBound;
			}else{
				maxX = leftBound + (viewWidth - handleOffset * 2.0f) * (this.clip.endTime * 1.00f / this.clip.duration);
			}
			// 重新onDraw
			invalidate();
		}
	}

	/**
	 * Not clamped: values outside 0 to 1 place the indicator outside the selected range.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		this.invalidate();
	}

	private OnTrimSeekBarChangeListener seekBarListener;

	public void setSeekBarListener(OnTrimSeekBarChangeListener l) {
		this.seekBarListener = l;
	}
}
