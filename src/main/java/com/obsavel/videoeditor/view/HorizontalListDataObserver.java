/*
 * Forwards adapter notifications to the list view. A content change sets dataChanged under the
 * view's lock, then redraws and relayouts. An invalidation resets the view before doing the same.
 */
package com.obsavel.videoeditor.view;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver
{

    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView horizontallistview)
    {
        super();
        listView = horizontallistview;
    }

    public void onChanged()
    {
        synchronized (listView)
        {
            // This takes the same list view monitor that the gesture listener holds when it
            // updates targetScrollX.
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    public void onInvalidated()
    {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
