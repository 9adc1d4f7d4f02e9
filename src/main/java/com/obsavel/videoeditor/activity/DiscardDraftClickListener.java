/*
 * Resets the paint pad to a blank drawing without saving; it is the discard choice when a new
 * draft is started. It clears strokes and undo history, refreshes the undo and redo buttons, and
 * restores the default background color and transparent background image.
 */
package com.obsavel.videoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.video.ditorandroids.R;

class DiscardDraftClickListener implements View.OnClickListener {
    final NewDraftClickListener parent;

    DiscardDraftClickListener(NewDraftClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View paramView) {
        parent.activity.backgroundPath = "transparent";
        parent.activity.paintView.clearCanvas(true);
        parent.activity.paintView.clearHistory();
        parent.activity.updateUndoRedo();
        parent.activity.paintView.setBackGroundColor(parent.activity
                .getResources().getColor(R.color.paintpad_view_bg));
        // The transparent tile is scaled to a square of screenWidth by screenWidth, so the
        // background image is square whatever the screen height.
        Bitmap localBitmap = Bitmap.createScaledBitmap(
                ((BitmapDrawable) parent.activity.getResources().getDrawable(
                        R.drawable.paintpad_bg_transparent)).getBitmap(),
                parent.activity.screenWidth, parent.activity.screenWidth,
                false);
        parent.activity.paintView.setBackgroundBitmap(localBitmap);
    }
}
