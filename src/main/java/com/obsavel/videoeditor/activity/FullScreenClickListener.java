/*
 * Responds to a full-screen click only by printing a line and showing a toast; it doesn't change
 * playback or layout.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.EdToast;

class FullScreenClickListener implements View.OnClickListener {

    final EditorActivity activity;

    FullScreenClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        System.out.println("全屏播放--->");
        EdToast.showToast("全屏播放~");
    }
}
