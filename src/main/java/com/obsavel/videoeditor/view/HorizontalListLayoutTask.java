/*
 * Runnable that only requests a new layout of the list view, so a relayout can be queued as a
 * task.
 */
package com.obsavel.videoeditor.view;

class HorizontalListLayoutTask implements Runnable
{

    final HorizontalListView listView;

    HorizontalListLayoutTask(HorizontalListView horizontallistview)
    {
        super();
        listView = horizontallistview;
    }

    public void run()
    {
        listView.requestLayout();
    }
}
