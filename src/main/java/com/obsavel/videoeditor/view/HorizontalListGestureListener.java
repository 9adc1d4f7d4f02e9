/*
 * Turns gestures on a HorizontalListView into view state and callbacks. Down and fling go straight
 * to the view. Scroll adds the distance to targetScrollX and requests layout. Taps and long
 * presses are hit-tested against the visible children in screen coordinates. The child at index j
 * maps to adapter position leftViewIndex + 1 + j.
 */
package com.obsavel.videoeditor.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{

    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView horizontallistview)
    {
        super();
        listView = horizontallistview;
    }
    
    //判断点在某个范围内
    private boolean isTouchInView(MotionEvent e,View v){
		Rect l = new Rect();
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		int x = loc[0];
		int y = loc[1];
		l.set(x, y, x + v.getWidth(), y + v.getHeight());
		int xx = (int) e.getRawX();
		int yy = (int) e.getRawY();
		return l.contains(xx, yy);
	}
    
    //按下事件
    @Override
	public boolean onDown(MotionEvent e) {
    	return listView.onDown(e);
	}
    
    //滑过事件
    public boolean onFling(MotionEvent e1, MotionEvent e2, float f, float f1)
    {
        return listView.onFling(e1, e2, f, f1);
    }

    //长按事件
    public void onLongPress(MotionEvent motionevent)
    {
        int i = listView.getChildCount();
        for(int j = 0; j < i; j++)
        {
            View view = listView.getChildAt(j);
            if(isTouchInView(motionevent, view))
            {
            	if (listView.onItemLongClickListener != null){
            		// Example: with leftViewIndex -1, the third child (j 2) reports position 2.
            		// Only the first child containing the point counts, and the method returns
            		// even when no listener is set.
            		listView.onItemLongClickListener.onItemLongClick(listView, view, listView.leftViewIndex + 1 + j, listView.adapter.getItemId(j + (listView.leftViewIndex + 1)));
            	}
                return;
            }
        }
    }

    //滑动事件
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        synchronized(listView)
        {
            // distanceX is positive when the finger moves left, so the target grows. The scroll
            // itself is applied in the next layout pass.
            listView.targetScrollX = listView.targetScrollX + (int)f;
        }
        listView.requestLayout();
        return true;
    }

    //触摸确认事件
    public boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        int i = 0;
        for(; i < listView.getChildCount(); i++)
        {
            View view = listView.getChildAt(i);
            if(!isTouchInView(motionevent, view))
                continue;
            if(listView.onItemClickListener != null)
                listView.onItemClickListener.onItemClick(listView, view, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            if(listView.onItemSelectedListener != null)
                listView.onItemSelectedListener.onItemSelected(listView, view, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            break;
        }

        // Returns true even when no child was hit, so the tap is treated as consumed.
        return true;
    }
}
