/*
 * Starts preview playback if it is stopped, then schedules ExportAutoRunnable on the UI handler to
 * open the export 25 seconds later.
 */
package com.obsavel.videoeditor.activity;

class ExportDelayRunnable implements Runnable {

    final EditorActivity activity;

    ExportDelayRunnable(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        if (!activity.glView.isPlaying()) {
            activity.setPlaying(activity.glView.isPlaying(), true);
        }
        activity.uiHandler.postDelayed(new ExportAutoRunnable(this), 25000);
    }
}
