/*
 * Brings ImageLoader results back to the export list. A result string is posted to
 * activity.handler so that ExportSetImageRunnable applies it to the row's ImageView there; onError
 * does nothing, leaving the view unchanged.
 */
package com.obsavel.videoeditor.activity;

import android.widget.ImageView;

import com.obsavel.videoeditor.file.ResourceCallback;

class ExportImageLoadCallback implements ResourceCallback {
    final ExportThumbnailCallback adapterHolder;
    private final ImageView imageView;

    ExportImageLoadCallback(ExportThumbnailCallback adapterHolder, ImageView imageView) {
        this.adapterHolder = adapterHolder;
        this.imageView = imageView;
    }

    @Override
    public void onResult(String value) {
        adapterHolder.activity.handler.post(new ExportSetImageRunnable(this, imageView, value));
    }

    @Override
    public void onError(int id, String value) {
    }
}
