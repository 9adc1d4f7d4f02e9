/*
 * On click, reads the expand button's selected state to choose the direction. It passes false when
 * the button is selected and true otherwise, with half of screenHeight as the first argument.
 */
package com.obsavel.videoeditor.view;

import android.view.View;

class StoryBoardClickListener implements android.view.View.OnClickListener
{

    final StoryBoardView storyBoard;

    StoryBoardClickListener(StoryBoardView storyboardview)
    {
        super();
        storyBoard = storyboardview;
    }

    public void onClick(View view)
    {
        int i = storyBoard.screenHeight / 2;
        if(storyBoard.expandButton.isSelected())
            storyBoard.animateHeightChange(i, false);
        else
            storyBoard.animateHeightChange(i, true);
    }
}
