/*
 * Sets a loaded image on a row view by parsing the result string into a Uri;
 * ExportImageLoadCallback posts it so that it runs on activity.handler's thread.
 */
package com.obsavel.videoeditor.activity;

import android.net.Uri;
import android.widget.ImageView;

class ExportSetImageRunnable implements Runnable {
    final ExportImageLoadCallback callback;
    private final ImageView imageView;
    private final String value;

    ExportSetImageRunnable(ExportImageLoadCallback callback, ImageView imageView, String value) {
        this.callback = callback;
        this.imageView = imageView;
        this.value = value;
    }

    @Override
    public void run() {
        imageView.setImageURI(Uri.parse(value));
    }
}
