/*
 * Fills editorPhotoActivity.playClip with a deep copy of mediaClip on its own thread; a null
 * mediaClip leaves playClip unchanged. PhotoSeekRunnable later reads playClip's trim start.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.util2.ClipUtils;

class PhotoClipCopyThread extends Thread {
    final EditorPhotoActivity editorPhotoActivity;

    PhotoClipCopyThread(EditorPhotoActivity editorPhotoActivity) {
        this.editorPhotoActivity = editorPhotoActivity;
    }

    public void run() {
        // keep a separate copy of the clip for playback
        if (editorPhotoActivity.mediaClip != null) {
            editorPhotoActivity.playClip = ClipUtils.deepCopy(editorPhotoActivity.mediaClip);
        }
    }
}
