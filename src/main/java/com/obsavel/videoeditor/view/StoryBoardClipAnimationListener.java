/*
 * Completes a clip removal animation in the story board. When the animation ends, the count
 * display is refreshed. If a delete listener is set, the clip given at construction is reported
 * through onClipSelected. Start and repeat events are ignored.
 */
package com.obsavel.videoeditor.view;

import android.view.animation.Animation;

import org.dradelor.videoeditor.database.MediaClip;

class StoryBoardClipAnimationListener implements android.view.animation.Animation.AnimationListener
{

    final StoryBoardView storyBoard;
    private final MediaClip clip;

    StoryBoardClipAnimationListener(StoryBoardView storyboardview, MediaClip mediaclip)
    {
        super();
        storyBoard = storyboardview;
        clip = mediaclip;
    }

    public void onAnimationEnd(Animation animation)
    {
        storyBoard.refreshCountInfo();
        if(storyBoard.deleteClipListener != null)
            storyBoard.deleteClipListener.onClipSelected(clip);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
