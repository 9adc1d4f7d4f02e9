/*
 * Flips the font-type strip, fontTypeHsView, between VISIBLE and GONE. Any state other than
 * VISIBLE, including INVISIBLE, counts as hidden and is made visible.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class BottomBarToggleListener implements View.OnClickListener {
    final ConfigTextActivity activity;

    BottomBarToggleListener(ConfigTextActivity activity) {
        this.activity = activity;
    }

    // 显示或隐藏字体类型选择框
    @Override
    public void onClick(View arg0) {
        if (activity.fontTypeHsView.getVisibility() == View.VISIBLE) {
            activity.fontTypeHsView.setVisibility(View.GONE);
        } else {
            activity.fontTypeHsView.setVisibility(View.VISIBLE);
        }
    }
}
