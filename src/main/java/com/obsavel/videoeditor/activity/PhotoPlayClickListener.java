package com.obsavel.videoeditor.activity;

import android.view.View;

class PhotoPlayClickListener implements View.OnClickListener {
    final EditorPhotoActivity editorPhotoActivity;

    PhotoPlayClickListener(EditorPhotoActivity editorPhotoActivity) {
        this.editorPhotoActivity = editorPhotoActivity;
    }

    /**
     * Passing true asks makeUIVoodoo for its play path.
     */
    @Override
    public void onClick(View v) {
        editorPhotoActivity.makeUIVoodoo(true);
    }
}
