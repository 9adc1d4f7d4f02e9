/*
 * Finishes a story board expand or collapse animation. It clears the animation and sets the expand
 * button's selected state to the target. Only when collapsing does it apply the final height for
 * the given position.
 */
package com.obsavel.videoeditor.view;

import android.view.animation.Animation;

class StoryBoardAnimationListener implements android.view.animation.Animation.AnimationListener
{

    final StoryBoardView storyBoard;
    private final boolean selected;
    private final int position;

    StoryBoardAnimationListener(StoryBoardView storyboardview, boolean flag, int pos)
    {
        super();
        storyBoard = storyboardview;
        selected = flag;
        position = pos;
    }

    public void onAnimationEnd(Animation animation)
    {
        storyBoard.clearAnimation();
        storyBoard.expandButton.setSelected(selected);
        if(!selected)
            storyBoard.applyHeight(selected, position);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
