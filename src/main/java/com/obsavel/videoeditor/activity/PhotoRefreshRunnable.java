/*
 * Resumes pin playback on the GL view when posted; it does nothing if glView is null.
 */
package com.obsavel.videoeditor.activity;

class PhotoRefreshRunnable implements Runnable {
    final EditorPhotoActivity editorPhotoActivity;

    PhotoRefreshRunnable(EditorPhotoActivity editorPhotoActivity) {
        this.editorPhotoActivity = editorPhotoActivity;
    }

    @Override
    public void run() {
        if (editorPhotoActivity.glView != null) {
            editorPhotoActivity.glView.playPins();
        }
    }
}
