package com.obsavel.videoeditor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.obsavel.videoeditor.adapter.MediaClipAdapter;
import com.obsavel.videoeditor.tool.ClipListener;
import org.dradelor.videoeditor.database.MediaDatabase;

import org.dradelor.videoeditor.database.MediaClip;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A horizontally scrolling list of adapter views (the usual HorizontalListView layout loop),
 * with a long-press drag that moves a MediaClipAdapter item to where it is dropped.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    int leftViewIndex = -1;
    private int rightViewIndex = 0;
    private int currentX;
    int targetScrollX;
    private int maxX = Integer.MAX_VALUE;
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private Queue<View> removedViews = new LinkedList<View>();
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;
    boolean dataChanged = false;
    private int dragPosition = -1;
    private DataSetObserver dataObserver = new HorizontalListDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        targetScrollX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            targetScrollX = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            targetScrollX = scroller.getCurrX();
        }
        if (targetScrollX <= 0) {
            targetScrollX = 0;
            scroller.forceFinished(true);
        }
        if (targetScrollX >= maxX) {
            targetScrollX = maxX;
            scroller.forceFinished(true);
        }
        int dx = currentX - targetScrollX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = targetScrollX;
        if (!scroller.isFinished()) {
            post(new HorizontalListLayoutTask(this));
        }
    }

    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                maxX = currentX + rightEdge - getWidth();
            }
            if (maxX < 0) {
                maxX = 0;
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth + child.getPaddingRight();
            }
        }
    }

    public synchronized void scrollTo(int x) {
        scroller.startScroll(targetScrollX, 0, x - targetScrollX, 0);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            scroller.fling(targetScrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected boolean onDown(MotionEvent e) {
        scroller.forceFinished(true);
        return true;
    }

    /** The child view under the event's screen point, or null. */
    public View getItemViewAt(MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] loc = new int[2];
            child.getLocationOnScreen(loc);
            if (event.getRawX() >= loc[0] && event.getRawX() < loc[0] + child.getWidth()) {
                return child;
            }
        }
        return null;
    }

    /** Starts dragging the item at position; the drop (touch up) moves it. */
    public void startDrag(View itemView, MotionEvent event, int position) {
        dragPosition = position;
        if (itemView != null) {
            itemView.setAlpha(0.5f);
        }
    }

    public void setItemTonTouchEventMove(MotionEvent event) {
        if (dragPosition >= 0) {
            invalidate();
        }
    }

    public void setItemTonTouchEventUp(MotionEvent event) {
        if (dragPosition < 0) {
            return;
        }
        View target = getItemViewAt(event);
        int to = target == null ? -1 : leftViewIndex + 1 + indexOfChild(target);
        if (to >= 0 && to != dragPosition && adapter instanceof MediaClipAdapter) {
            MediaClipAdapter clipAdapter = (MediaClipAdapter) adapter;
            MediaClip clip = clipAdapter.clips.remove(dragPosition);
            clipAdapter.clips.add(to, clip);
            clipAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
        dragPosition = -1;
    }

    /** Removes the MediaClipAdapter item at position. */
    public void deleteItem(int position) {
        if (adapter instanceof MediaClipAdapter) {
            MediaClipAdapter clipAdapter = (MediaClipAdapter) adapter;
            clipAdapter.clips.remove(position);
            clipAdapter.notifyDataSetChanged();
        }
        if (deleteListener != null) {
            deleteListener.onClipListChanged();
        }
    }

    private MediaDatabase mediaDB;
    private boolean deleteEnabled;
    private ClipListener deleteListener;

    /** The project whose clip array the strip's adapter shows. */
    public void setMediaDB(MediaDatabase mediaDB) {
        this.mediaDB = mediaDB;
    }

    public void setDelete(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    /** Told after deleteItem removes a clip. */
    public void setDeleteListener(ClipListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
