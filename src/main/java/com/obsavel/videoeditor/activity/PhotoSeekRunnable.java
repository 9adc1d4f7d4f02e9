/*
 * Rewinds the preview by resetting the render time to zero and seeking to the play clip's trim
 * start; it is skipped when glView is null.
 */
package com.obsavel.videoeditor.activity;

class PhotoSeekRunnable implements Runnable {
    final EditorPhotoActivity editorPhotoActivity;

    PhotoSeekRunnable(EditorPhotoActivity editorPhotoActivity) {
        this.editorPhotoActivity = editorPhotoActivity;
    }

    public void run() {
        if (editorPhotoActivity.glView != null) {
            editorPhotoActivity.glView.setRenderTime(0.0F);
            // playClip must be non-null here, for example after PhotoClipCopyThread has copied it.
            editorPhotoActivity.glView.seekVideo(editorPhotoActivity.playClip.getTrimStartTime());
        }
    }
}
