/*
 * Resumes pin playback and returns the transition-only index to -1, undoing the 1 that
 * PhotoPlayerHandler sets for message 8. There is no null check, so glView must exist when this
 * runs.
 */
package com.obsavel.videoeditor.activity;

class PhotoResetTransRunnable implements Runnable {
    final EditorPhotoActivity editorPhotoActivity;

    PhotoResetTransRunnable(EditorPhotoActivity editorPhotoActivity) {
        this.editorPhotoActivity = editorPhotoActivity;
    }

    public void run() {
        editorPhotoActivity.glView.playPins();
        if (editorPhotoActivity.glView.getAllTransOnlyShowIndex() != -1) {
            editorPhotoActivity.glView.setAllTransOnlyShowIndex(-1);
        }
    }
}
