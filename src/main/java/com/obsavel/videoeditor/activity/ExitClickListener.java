/*
 * Stops the running export when its view is clicked, the same call BackKeyListener makes on a
 * back-key release.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

// 退出导出
class ExitClickListener implements View.OnClickListener {

    final EditorActivity activity;

    ExitClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View v) {
        activity.stopExport();
    }
}
