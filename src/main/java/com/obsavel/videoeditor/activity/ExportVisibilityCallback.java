package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.ProgressListener;

/**
 * Shows or hides the export progress bar on request.
 */
class ExportVisibilityCallback implements ProgressListener {
    final ExportActivity activity;

    ExportVisibilityCallback(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hideView() {
        activity.exportProgress.setVisibility(View.GONE);
    }

    @Override
    public void showView() {
        activity.exportProgress.setVisibility(View.VISIBLE);
    }
}
