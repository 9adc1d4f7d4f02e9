/*
 * Flips the color strip, colorHsView, between VISIBLE and GONE. A view in any other state, such as
 * INVISIBLE, is made visible.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class PreviewPanelToggleListener implements View.OnClickListener {

    final ConfigTextActivity activity;

    PreviewPanelToggleListener(ConfigTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.colorHsView.getVisibility() == View.VISIBLE) {
            activity.colorHsView.setVisibility(View.GONE);
        } else {
            activity.colorHsView.setVisibility(View.VISIBLE);
        }
    }
}
