package com.obsavel.videoeditor.view;

import android.view.View;

/**
 * Toggles the board by half its height, based on the toggle's current selection.
 */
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
        int i = storyBoard.boardHeight / 2;
        if(storyBoard.toggleView.isSelected())
            StoryBoardView.access$100(storyBoard, i, false);
        else
            StoryBoardView.access$100(storyBoard, i, true);
    }
}
