/*
 * A click opens the export dialog unless the preview view is missing or isRepeatSettingTap reports
 * a repeat tap.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class PlayToggleClickListener implements View.OnClickListener {

    final EditorActivity activity;

    PlayToggleClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View v) {

        if (activity.glView != null) {
            if (activity.isRepeatSettingTap()) {
                return;
            }
            activity.showExportDialog();
        }
    }
}
