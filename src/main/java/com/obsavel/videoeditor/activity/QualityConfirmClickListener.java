package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * OK of the export quality dialog: exports with the quality picked (CompressQualityChangeListener).
 */
class QualityConfirmClickListener implements View.OnClickListener {
    final EditorActivity activity;

    QualityConfirmClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showExportDialog();
    }
}
