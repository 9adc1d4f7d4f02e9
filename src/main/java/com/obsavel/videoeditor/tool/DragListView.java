package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 按住行内的排序按钮拖动行来排序的列表; 放下时通过 SortCallback 移动并保存顺序.
 */
public class DragListView extends ListView {
	private SortCallback callback;
	private int sortViewId;
	private final Handler handler = new DragListHandler(this);
	private int holdPosition = -1;
	private int targetPosition = -1;
	private Bitmap dragBitmap;
	private int dragY;
	private int touchOffset;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapterListener(SortCallback callback) {
		this.callback = callback;
	}

	public void setSortView(int id) {
		sortViewId = id;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && callback != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				View row = getChildAt(position - getFirstVisiblePosition());
				View sortView = row.findViewById(sortViewId);
				if (sortView != null) {
					Rect rect = new Rect();
					sortView.getDrawingRect(rect);
					offsetDescendantRectToMyCoords(sortView, rect);
					if (rect.contains(x, y)) {
						dragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
						row.draw(new Canvas(dragBitmap));
						touchOffset = y - row.getTop();
						dragY = y;
						holdPosition = targetPosition = position;
						callback.resetList();
						callback.setHoldPosition(position);
						callback.refreshList();
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragBitmap == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragY = (int) ev.getY();
			int position = pointToPosition(getWidth() / 2, dragY);
			if (position != INVALID_POSITION) {
				targetPosition = position;
			}
			// Near the top or bottom edge the list scrolls by a quarter row.
			if (dragY < getHeight() / 6) {
				handler.sendMessage(handler.obtainMessage(4098, -dragBitmap.getHeight() / 4, 0));
			} else if (dragY > getHeight() * 5 / 6) {
				handler.sendMessage(handler.obtainMessage(4098, dragBitmap.getHeight() / 4, 0));
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.sendMessage(handler.obtainMessage(4097, targetPosition, 0));
			break;
		}
		return true;
	}

	void scrollList(int distance) {
		smoothScrollBy(distance, 0);
	}

	void resetDrag() {
		dragBitmap = null;
		invalidate();
	}

	void moveItem(int to) {
		if (to != holdPosition) {
			callback.moveItem(holdPosition, to);
			callback.saveSort();
		}
		holdPosition = -1;
		callback.setHoldPosition(-1);
		callback.refreshList();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, 0, dragY - touchOffset, null);
		}
	}
}
