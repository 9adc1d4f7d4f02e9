/*
 * Sets the activity's next-button layout enabled again when posted to run.
 */
package com.obsavel.videoeditor.activity;

class EnableButtonRunnable implements Runnable {
    final EditorActivity activity;

    EnableButtonRunnable(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        activity.nextButtonLayout.setEnabled(true);
    }
}
