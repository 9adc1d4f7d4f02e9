/*
 * A GridView that lets the user drag a clip image over the grid while neighbouring cells slide to
 * make room, and that slides cells back when one is deleted. On each touch-down,
 * onInterceptTouchEvent records the point, computes the auto-scroll bands and installs a
 * long-click listener built from that event. While a floating drag image exists (createDragView
 * adds it as a window) and dragPosition is valid, onTouchEvent moves the image on ACTION_MOVE,
 * scrolls near the top or bottom third, and unless reordering is disabled calls updateDragPosition
 * to animate neighbours. ACTION_UP removes the image and locks the adapter at the drop slot.
 */
package com.obsavel.videoeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.SortClipAdapter;

public class SortClipGridView extends GridView {

	int downX;

	int downY;

	/**
	 * Adapter position of the cell being dragged; onTouchEvent ignores drag handling while this is
	 * -1.
	 */
	int dragPosition;

	/**
	 * Slot under the finger, taken from pointToPosition, which yields INVALID_POSITION (-1) when
	 * the point is over no cell.
	 */
	int dropPosition;

	/**
	 * Cell size in pixels, taken from the removed child in shiftItemsAfter; used to turn spacing
	 * into a fraction of a cell and to keep the drag image's top no lower than one cell above the
	 * grid's bottom edge.
	 */
	int itemHeight;

	int itemWidth;

	int lastPosition;

	Vibrator vibrator;

	private final String logTag = "SortClipGridView";

	private View dragView = null;

	private WindowManager windowManager = null;

	private WindowManager.LayoutParams dragLayoutParams = null;

	/**
	 * 网格是几列的。
	 */
	private int columnCount = 4;

	/**
	 * Offsets subtracted from raw screen coordinates when the drag image is placed, so the image
	 * keeps a fixed offset from the finger.
	 */
	int dragOriginX;

	int dragOriginY;

	int dragOffsetX;

	int dragOffsetY;

	/**
	 * 禁止重新排序，false=不禁用拖动调整列表元素位置
	 */
	boolean reorderDisabled = false;

	/**
	 * Whether a shift animation is running.
	 */
	boolean isMoving;

	/**
	 * Multiplier on the bitmap size for the drag image window; 1.0 keeps the bitmap's own size.
	 */
	private double dragScale = 1.0;

	private int holdPosition;

	/**
	 * Set by getSpacing to one third of the view height; touches above it scroll up, and touches
	 * below downBounce (two thirds) scroll down.
	 */
	private int upBounce;

	private int downBounce;

	private int currentStep;

	/**
	 * 横向间隔
	 */
	private int horizontalSpacing = 10;

	/**
	 * 纵向间隔
	 */
	private int verticalSpacing = 10;

	/**
	 * 间隔时间
	 */
	private int staggerDelay = 20;

	/**
	 * 每个动画持续时间
	 */
	private int animDuration = 300;

	/**
	 * String form of the animation started on the drop slot during a drag, or on the last shifted
	 * cell during a delete.
	 */
	String lastAnimationInfo;

	/**
	 * 移动的单位距离
	 */
	private final int unitStep = 1;

	public SortClipGridView(Context context) {
		super(context);
		initResources(context);
	}

	public SortClipGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public SortClipGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}

	/**
	 * Removes the floating image window and clears the reference, so cancel, release, detach and a
	 * new drag can each call this without removing twice.
	 */
	private void removeDragView() {
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}
	}

	/**
	 * Horizontal placement follows the raw touch minus the offset; vertical placement is clamped
	 * so the image stays inside the grid, e.g. grid top at screen y 200, paddings 10, height 800,
	 * cell 150 gives TOP 210 and BOTTOM 840, so winY 100 becomes 210, 900 becomes 840 and 500
	 * stays.
	 */
	private void moveDragView(int currentX, int downY, int windowX, int windowY) {
		if (dragView != null) {
			// 修改拖动镜像的透明度
			dragLayoutParams.alpha = 0.6f;
			final int winX = windowX - dragOffsetX;
			final int winY = windowY - dragOffsetY;
			final int[] location = new int[2];
			getLocationOnScreen(location);
			int nustTopped = getPaddingTop();
			int mustBottom = getPaddingBottom();

			final int TOP = location[1] + nustTopped;
			final int BOTTOM = location[1] + getHeight() - itemHeight
					- mustBottom;
			Log.i(logTag, "loc x:" + location[0] + " y:" + location[1] + " top:"
					+ nustTopped + " bottom:" + mustBottom);
			Log.i(logTag, "winX:" + winX + "--winY:" + winY + "--rawx:"
					+ windowX + "--rawy:" + windowY + "--wvx:" + dragOffsetX
					+ "--wvy:" + dragOffsetY);
			int curY = winY >= location[1] + nustTopped ? winY > BOTTOM ? BOTTOM
					: winY : TOP;
			dragLayoutParams.x = winX;
			dragLayoutParams.y = curY;
			windowManager.updateViewLayout(dragView, dragLayoutParams);

			// downY here is the view-local touch y, compared against the view-height bands in
			// autoScroll.
			autoScroll(downY);
		}
	}

	final void exitEditMode() {
		((SortClipAdapter) getAdapter()).setLocked(false);
	}

	/**
	 * Records the slot under the release point, then locks the adapter and notifies it so the grid
	 * rebinds; exitEditMode unlocks it.
	 */
	private void dropAt(int x, int y) {
		dropPosition = pointToPosition(x, y);
		SortClipAdapter adapter = (SortClipAdapter) getAdapter();
		adapter.setLocked(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Example: a view 900 px high gives bands at 300 and 600.
	 */
	void getSpacing() {
		upBounce = getHeight() / 3;
		downBounce = getHeight() * 2 / 3;
	}

	/**
	 * 移动动画
	 * 
	 * @param toXType
	 *            相对自身宽度的横向移动距离
	 * @param toYType
	 *            相对自身高度的纵向移动距离
	 * @param delayTime
	 *            额外增加的动画时长
	 * @return
	 */
	public Animation createShiftAnimation(float toXType, float toYType,
			int delayTime) {
		// Offsets are relative to the cell's own size, so 1.0 moves exactly one cell; fill-after
		// leaves the cell at its shifted place, and the duration grows with delayTime so later
		// cells finish later, e.g. 300 + 20 × 3 = 360 ms for the fourth cell.
		TranslateAnimation av = null;

		av = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, toXType, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, toYType);
		av.setFillAfter(true);
		av.setDuration(animDuration + delayTime);

		return av;
	}

	/**
	 * 滚动效果
	 */
	public void autoScroll(int touchY) {
		if (touchY < upBounce) {
			// Unary minus applies before integer division, e.g. upBounce 300 and touchY 100 give
			// -(201)/10 = -20 pixels.
			currentStep = -(upBounce + 1 - touchY) / 10;
		} else if (touchY > downBounce) {
			// Example: downBounce 600 and touchY 701 give 102/10 = 10 pixels downward.
			currentStep = (touchY + 1 - downBounce) / 10;
		} else {
			currentStep = 0;
		}

		Log.i(logTag, "y:" + touchY + "--currentStep:" + currentStep
				+ "--upBounce:" + upBounce + "--downBounce:" + downBounce);
		// Runs on every move event with zero duration, so scrolling continues as long as the
		// finger stays in a band.
		smoothScrollBy(currentStep, 0);

	}

	/**
	 * When the finger reaches a cell other than dragPosition, hides the dragged cell and animates
	 * each cell between it and the new slot one place toward the drag origin.
	 */
	public void updateDragPosition(int currentX, int currentY) {
		final int newDragPosition = pointToPosition(currentX, currentY);
		if (newDragPosition > -1) {
			if (newDragPosition != -1) {
				if (newDragPosition != dragPosition) {
					dropPosition = newDragPosition;

					if (dragPosition != lastPosition)
						dragPosition = lastPosition;
					final int diff = (dragPosition != lastPosition && dragPosition == dropPosition) ? 0
							: dropPosition - dragPosition;
					if (diff != 0) {
						final int absDiff = Math.abs(diff);
						if (newDragPosition != dragPosition) {
							final int curDragIndex = dragPosition
									- getFirstVisiblePosition();
							Log.i(logTag, "curDragPosition:" + curDragIndex
									+ "--dragPosition:" + dragPosition
									+ "--firstPosition:"
									+ getFirstVisiblePosition());
							final ViewGroup curDragPosition = (ViewGroup) getChildAt(curDragIndex);
							if (null != curDragPosition) {
								curDragPosition.setVisibility(View.INVISIBLE);

								// One cell plus one spacing, measured in cell widths, e.g. spacing
								// 10 and width 200 give 1.05.
								final float x_vlaue = (float) horizontalSpacing
										/ itemWidth + unitStep;
								final float y_vlaue = (float) verticalSpacing
										/ itemHeight + unitStep;
								Log.d("x_vlaue", "x_vlaue = " + x_vlaue);

								for (int i = 0; i < absDiff; i++) {

									// 定义移动的x,y距离
									float shiftXVlue = 0;
									float shiftYVlue = 0;

									// Dragging forward: cells in the same row as the origin slide
									// left one place, and a cell in the first column of a later
									// row wraps up one row to the last column, e.g. 4 columns,
									// drag 2, hold 4 gives x +3 × 1.05 and y −1 row.
									if (diff > 0) {
										holdPosition = dragPosition + i + 1;
										if ((dragPosition / columnCount) == (holdPosition / columnCount)) {
											{
												shiftXVlue = -x_vlaue;

												shiftYVlue = 0;
											}
										} else {

											if (holdPosition % columnCount == 0) {
												shiftXVlue = (columnCount - 1)
														* x_vlaue;

												shiftYVlue = -y_vlaue;
											} else {

												shiftXVlue = -x_vlaue;

												shiftYVlue = 0;
											}
										}

									} else {

										// Dragging backward mirrors this: a cell in the last
										// column, where (hold + 1) % columns is 0, wraps down one
										// row to the first column.
										holdPosition = dragPosition - i - 1;
										if ((dragPosition / columnCount) == (holdPosition / columnCount)) {
											{
												shiftXVlue = x_vlaue;

												shiftYVlue = 0;
											}
										} else {

											if ((holdPosition + 1) % columnCount == 0) {
												shiftXVlue = -(columnCount - 1)
														* x_vlaue;

												shiftYVlue = y_vlaue;
											} else {

												shiftXVlue = x_vlaue;

												shiftYVlue = 0;
											}
										}
									}

									Log.i(logTag, "holdPosition:" + holdPosition
											+ "--firstPosition:"
											+ getFirstVisiblePosition()
											+ "--count:" + getChildCount());
									// GridView keeps children only for visible rows, so the
									// adapter position is converted to a child index by
									// subtracting the first visible position.
									final ViewGroup itemView = (ViewGroup) getChildAt(holdPosition
											- getFirstVisiblePosition());
									final Animation animation = createShiftAnimation(
											shiftXVlue, shiftYVlue, staggerDelay
													* i);

									if (holdPosition == dropPosition) {
										lastAnimationInfo = animation
												.toString();
									}
									animation
											.setAnimationListener(new SortClipAnimationListener(
													this));
									itemView.startAnimation(animation);

								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Slides every visible cell after startIndex back one slot to fill a deleted cell; when
	 * startIndex is the last visible position, the clip is removed at once and the listener is
	 * told the animation ended with a null animation.
	 */
	public void shiftItemsAfter(int startIndex, Animation.AnimationListener listener) {
		final int diffCount = getLastVisiblePosition() - startIndex;
		if (diffCount == 0) {
			// last one
			// no need to do animation
			((SortClipAdapter) getAdapter()).removeClip(startIndex);

			if (listener != null) {
				listener.onAnimationEnd(null);
			}

			return;
		}

		final ViewGroup tobeRemoved = (ViewGroup) getChildAt(startIndex
				- getFirstVisiblePosition());
		if (null != tobeRemoved) {
			tobeRemoved.setVisibility(View.INVISIBLE);

			// Cell size is measured from the cell being removed, before the shift fractions are
			// computed from it.
			itemWidth = tobeRemoved.getWidth();
			itemHeight = tobeRemoved.getHeight();
			final float x_vlaue = (float) horizontalSpacing / itemWidth
					+ unitStep;
			final float y_vlaue = (float) verticalSpacing / itemHeight
					+ unitStep;
			Log.d("x_vlaue", "x_vlaue = " + x_vlaue);

			for (int i = 0; i < diffCount; i++) {

				// 定义移动的x,y距离
				float shiftXVlue = 0;
				float shiftYVlue = 0;

				holdPosition = startIndex + i + 1;
				{
					// A cell in the first column moves to the last column of the row above; any
					// other cell moves left one cell.
					if (holdPosition % columnCount == 0) {
						shiftXVlue = (columnCount - 1) * x_vlaue;

						shiftYVlue = -y_vlaue;
					} else {

						shiftXVlue = -x_vlaue;

						shiftYVlue = 0;
					}
				}

				final int curHoldPosition = holdPosition
						- getFirstVisiblePosition();
				ViewGroup itemView = (ViewGroup) getChildAt(curHoldPosition);
				if (null == itemView) {
					itemView = (ViewGroup) getAdapter().getView(
							curHoldPosition, null, this);
				}
				final Animation animation = createShiftAnimation(
						shiftXVlue, shiftYVlue, staggerDelay * i);
				if (i == diffCount - 1) {
					lastAnimationInfo = animation.toString();
				}
				// Each animation gets a chain listener carrying the caller's listener and
				// startIndex.
				animation
						.setAnimationListener(new SortClipAnimationChainListener(
								this, listener, startIndex));
				itemView.startAnimation(animation);
			}
		}

	}

	/**
	 * 初始化震动服务和网格间距，各构造方法都会调用
	 */
	public void initResources(Context context) {
		// Both spacings come from the same dimension resource and replace the 10-pixel defaults.
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		horizontalSpacing = getResources().getDimensionPixelSize(
				R.dimen.sort_gridview_spacing);
		verticalSpacing = getResources().getDimensionPixelSize(
				R.dimen.sort_gridview_spacing);
	}

	/**
	 * 创建拖动的镜像
	 * 
	 * @param bitmap
	 * @param downX
	 *            按下的点在屏幕上的X坐标
	 * @param downY
	 *            按下的点在屏幕上的Y坐标
	 */
	public void createDragView(Bitmap bitmap, int downX, int downY) {
		// Any earlier image is removed first, so at most one drag window exists.
		removeDragView();
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragLayoutParams.x = downX - dragOffsetX;
		dragLayoutParams.y = downY - dragOffsetY;

		dragLayoutParams.width = (int) (dragScale * bitmap.getWidth());
		dragLayoutParams.height = (int) (dragScale * bitmap.getHeight());

		// 镜像不获取焦点也不接收触摸事件
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.windowAnimations = 0;

		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bitmap);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The image is added as its own window, so it can move over the whole screen, not only
		// inside the grid.
		windowManager.addView(iv, dragLayoutParams);
		dragView = iv;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Each touch-down stores the point, recomputes the scroll bands from the current height
		// and replaces the long-click listener with one bound to this event; returning super keeps
		// normal grid scrolling.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			getSpacing();
			setOnItemClickListener(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the floating window so it does not stay on screen after the grid leaves its
		// window.
		removeDragView();
		super.onDetachedFromWindow();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Events are always also passed to super, so GridView keeps its own handling during a
		// drag.
		if (dragView != null && dragPosition != -1) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) ev.getX();
				downY = (int) ev.getY();

				break;
			case MotionEvent.ACTION_MOVE:
				moveDragView(x, y, (int) ev.getRawX(), (int) ev.getRawY());

				if (!reorderDisabled) {
					updateDragPosition(x, y);
				}

				int position = pointToPosition(x, y);
				if (position != INVALID_POSITION) {
				}
				break;
			// Cancel removes the image without recording a drop.
			case MotionEvent.ACTION_CANCEL:
				removeDragView();
				requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_UP:
				// The image is removed before dropAt, and parents may intercept touches again
				// afterwards.
				removeDragView();
				dropAt(x, y);
				requestDisallowInterceptTouchEvent(false);
				break;
			}
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * 设置item长按监听器
	 **/
	public void setOnItemClickListener(MotionEvent ev) {
		// Installs a long-click listener, not a click listener, built from the given touch-down
		// event.
		setOnItemLongClickListener(new SortClipLongClickListener(this, ev));

	}

}
