/*
 * Saves the current media database as a draft, then finishes the activity; the save runs on the
 * click thread, so it returns before finish is called.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.VideoEditorApplication;

class SaveAndExitClickListener implements View.OnClickListener {
    final EditorActivity activity;

    SaveAndExitClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View v) {
        VideoEditorApplication.getInstance().getDraftManager().saveDraft(activity.mediaDatabase);
        activity.finish();
    }
}
