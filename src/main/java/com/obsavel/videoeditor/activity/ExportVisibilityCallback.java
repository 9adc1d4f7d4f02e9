/*
 * Follows a progress indicator on the export screen: onShow makes shaderView visible, and
 * onDismiss sets it to GONE so it takes no layout space.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.ProgressListener;

class ExportVisibilityCallback implements ProgressListener {
    final ExportActivity activity;

    ExportVisibilityCallback(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.shaderView.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        activity.shaderView.setVisibility(View.VISIBLE);
    }
}
