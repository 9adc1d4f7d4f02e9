/*
 * Starts a drag in SortClipGridView on long press. It records the pressed position and measures
 * the pressed cell. It works out the finger's offset inside the cell and the grid's screen offset.
 * It then hands a bitmap of the cell to the grid as the floating drag image. It relies on the down
 * event passed at construction and on downX and downY already set on the grid.
 */
package com.obsavel.videoeditor.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class SortClipLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{

    final SortClipGridView gridView;
    private final MotionEvent downEvent;

    SortClipLongClickListener(SortClipGridView sortclipgridview, MotionEvent motionevent)
    {
        super();
        gridView = sortclipgridview;
        downEvent = motionevent;
    }

    /**
     * Returns true only when a drag starts; a negative position leaves the long click unconsumed.
     */
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int pos, long l)
    {
        int i = (int)downEvent.getX();
        int j = (int)downEvent.getY();
        gridView.lastPosition = pos;
        gridView.dragPosition = pos;
        boolean flag;
        if(gridView.lastPosition <= -1)
        {
            flag = false;
        } else
        {
            // The child index is the adapter position minus the first visible position: position
            // 12 with first visible 8 is child 4.
            int posx = gridView.dragPosition - gridView.getFirstVisiblePosition();
            int lp = gridView.getFirstVisiblePosition();
            Log.i("SortClipGridView", (new StringBuilder("curPosition:")).append(posx).append("--").append(gridView.dragPosition).append("--").append(lp).toString());
            ViewGroup viewgroup = (ViewGroup)gridView.getChildAt(posx);
            gridView.itemHeight = viewgroup.getHeight();
            gridView.itemWidth = viewgroup.getWidth();
            if(gridView.dragPosition != -1)
            {
                // Finger offset inside the cell: downX 150 with a cell left edge of 100 gives 50.
                gridView.dragOriginX = gridView.downX - viewgroup.getLeft();
                gridView.dragOriginY = gridView.downY - viewgroup.getTop();
                // Raw minus local coordinates gives the view's screen offset: raw 400 with local
                // 150 gives 250.
                gridView.dragOffsetX = (int)(downEvent.getRawX() - (float)i);
                gridView.dragOffsetY = (int)(downEvent.getRawY() - (float)j);
                // Destroying and then re-enabling the drawing cache makes getDrawingCache render
                // the cell as it looks now.
                viewgroup.destroyDrawingCache();
                viewgroup.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(viewgroup.getDrawingCache());
                gridView.vibrator.vibrate(50L);
                gridView.createDragView(bitmap, (int)downEvent.getRawX(), (int)downEvent.getRawY());
                gridView.getSpacing();
                // INVISIBLE: the cell keeps its slot while its image is dragged.
                viewgroup.setVisibility(View.INVISIBLE);
                gridView.isMoving = false;
                // Stops parent views from intercepting the following move events while the drag
                // runs.
                gridView.requestDisallowInterceptTouchEvent(true);
                flag = true;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }
}
