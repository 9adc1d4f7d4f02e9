/*
 * Saves the activity's media database as a draft on its own thread, keeping the write off the
 * caller's thread.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.VideoEditorApplication;

class SaveProjectThread extends Thread {

    final EditorActivity activity;

    SaveProjectThread(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        VideoEditorApplication.getInstance().getDraftManager().saveDraft(activity.mediaDatabase);
    }
}
