/*
 * Wraps another animation listener for SortClipGridView. On start it sets isMoving and forwards
 * the call. When the animation matching lastAnimationInfo ends, it removes the clip at the stored
 * position from the SortClipAdapter and then forwards the end. Repeats pass straight through, and
 * the wrapped listener may be null.
 */
package com.obsavel.videoeditor.view;

import android.view.animation.Animation;

import com.obsavel.videoeditor.adapter.SortClipAdapter;

class SortClipAnimationChainListener implements android.view.animation.Animation.AnimationListener
{

    final SortClipGridView gridView;
    private final Animation.AnimationListener wrappedListener;
    private final int position;

    SortClipAnimationChainListener(SortClipGridView sortclipgridview, Animation.AnimationListener animationlistener, int pos)
    {
        super();
        gridView = sortclipgridview;
        wrappedListener = animationlistener;
        position = pos;
    }

    public void onAnimationEnd(Animation animation)
    {
        // Only the animation matching lastAnimationInfo triggers the removal. Any other
        // animation's end is dropped, including for the wrapped listener.
        if(animation.toString().equalsIgnoreCase(gridView.lastAnimationInfo))
        {
            ((SortClipAdapter)gridView.getAdapter()).removeClip(position);
            if(wrappedListener != null)
                wrappedListener.onAnimationEnd(animation);
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
        if(wrappedListener != null)
            wrappedListener.onAnimationRepeat(animation);
    }

    public void onAnimationStart(Animation animation)
    {
        gridView.isMoving = true;
        if(wrappedListener != null)
            wrappedListener.onAnimationStart(animation);
    }
}
