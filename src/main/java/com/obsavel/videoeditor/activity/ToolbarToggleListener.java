/*
 * Flips the font strip, fontHsView, between VISIBLE and GONE. A view in any other state, such as
 * INVISIBLE, is made visible.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class ToolbarToggleListener implements View.OnClickListener {


    final ConfigTextActivity activity;
    ToolbarToggleListener(ConfigTextActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.fontHsView.getVisibility() == View.VISIBLE)
        {
            activity.fontHsView .setVisibility(View.GONE);

        } else
        {
            activity.fontHsView.setVisibility(View.VISIBLE);
        }
    }
}
