/*
 * Calls VideoExporter.exportVideo with the application instance, the videoshow directory, the
 * encode output path and the value 100, and does nothing else.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.VideoExporter;
import com.obsavel.videoeditor.fx.PathUtils;

class ResourceLoaderRunnable implements Runnable {

    final EditorStateHandler owner;

    ResourceLoaderRunnable(EditorStateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VideoExporter.exportVideo(VideoEditorApplication.getInstance(),
                PathUtils.getVideoshowDir(),
                PathUtils.getEncodeOutputPath(),
                100);
    }
}
