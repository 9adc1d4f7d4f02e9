/*
 * Sets the activity's next-button layout enabled when run, the same action EnableButtonRunnable
 * performs.
 */
package com.obsavel.videoeditor.activity;

class EnableTimelineRunnable implements Runnable {

    final EditorActivity activity;

    EnableTimelineRunnable(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        activity.nextButtonLayout.setEnabled(true);
    }
}
