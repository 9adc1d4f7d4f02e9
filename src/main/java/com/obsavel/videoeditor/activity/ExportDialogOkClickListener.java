package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * The button of the export progress dialog: stops the export (a second press within the window
 * opened by StopExportThread).
 */
class ExportDialogOkClickListener implements View.OnClickListener {
    final EditorActivity activity;

    ExportDialogOkClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View v) {
        activity.stopExport();
    }
}
