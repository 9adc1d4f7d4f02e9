/*
 * Ends SelectVideoByShareActivity when the close button is tapped, returning to the screen below
 * it, with no other cleanup here.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * Close button click listener — finishes SelectVideoByShareActivity.
 */
class SelectVideoByShareCloseClickListener implements View.OnClickListener {

    final SelectVideoByShareActivity activity;

    SelectVideoByShareCloseClickListener(SelectVideoByShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
