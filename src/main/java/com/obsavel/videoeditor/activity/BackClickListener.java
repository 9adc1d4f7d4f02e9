/*
 * Forwards a click on its view to the editor activity's back handling, so the button acts like the
 * system back key.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

// back按钮
class BackClickListener implements View.OnClickListener {

    final EditorActivity activity;

    BackClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onBackPressed();
    }
}
