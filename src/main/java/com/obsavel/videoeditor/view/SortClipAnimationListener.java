/*
 * Commits a drag reorder in SortClipGridView once the move animation finishes. Start sets
 * isMoving. The end of the animation matching lastAnimationInfo moves the clip from lastPosition
 * to dropPosition in the adapter and clears isMoving.
 */
package com.obsavel.videoeditor.view;

import android.view.animation.Animation;

import com.obsavel.videoeditor.adapter.SortClipAdapter;

class SortClipAnimationListener implements android.view.animation.Animation.AnimationListener
{

    final SortClipGridView gridView;

    SortClipAnimationListener(SortClipGridView sortclipgridview)
    {
        super();
        gridView = sortclipgridview;
    }

    public void onAnimationEnd(Animation animation)
    {
        // Only the animation matching lastAnimationInfo commits, so an older animation ending does
        // not move clips twice.
        if(animation.toString().equalsIgnoreCase(gridView.lastAnimationInfo))
        {
            ((SortClipAdapter)gridView.getAdapter()).moveClip(gridView.lastPosition, gridView.dropPosition);
            // Both fields now hold the drop slot, so the next move starts from there: dragging
            // from 2 to 5 leaves both at 5.
            gridView.lastPosition = gridView.dropPosition;
            gridView.dragPosition = gridView.dropPosition;
            gridView.isMoving = false;
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        gridView.isMoving = true;
    }
}
