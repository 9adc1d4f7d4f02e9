/*
 * Closes ExportActivity by finishing it when the attached view is clicked.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class ExportCloseListener implements View.OnClickListener {
    final ExportActivity activity;

    ExportCloseListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
