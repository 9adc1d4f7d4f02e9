package com.obsavel.videoeditor.activity;

import android.view.View;

class PhotoPlayClickListener implements View.OnClickListener {
    final EditorPhotoActivity editorPhotoActivity;

    PhotoPlayClickListener(EditorPhotoActivity editorPhotoActivity) {
        this.editorPhotoActivity = editorPhotoActivity;
    }

    /**
     * Runs the activity's play path for the play button.
     */
    @Override
    public void onClick(View v) {
        editorPhotoActivity.onClick(v);
    }
}
