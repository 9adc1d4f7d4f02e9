/*
 * Confirms the background color picker. It dismisses the dialog, replaces the paint view's
 * background image with a transparent tile of screenWidth by screenWidth, then sets the background
 * color to the defaultColor chosen on the seek bar.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.video.ditorandroids.R;

class ResetColorClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final ColorPickClickListener parent;

    ResetColorClickListener(ColorPickClickListener parent, Dialog paramDialog) {
        this.parent = parent;
        dialog = paramDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Bitmap localBitmap = Bitmap.createScaledBitmap(
                ((BitmapDrawable) parent.activity.getResources().getDrawable(
                        R.drawable.paintpad_bg_transparent)).getBitmap(),
                parent.activity.screenWidth, parent.activity.screenWidth,
                false);
        parent.activity.paintView.setBackgroundBitmap(localBitmap);
        localBitmap.recycle();
        // The color is set last, after the background image has been replaced.
        parent.activity.paintView
                .setBackGroundColor(parent.activity.defaultColor);
    }
}
