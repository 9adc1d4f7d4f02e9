/*
 * Receives the outcome of the ImageLoader request that MapListAdapter.loadRemoteImage starts for
 * one image view and row position. A failure is only logged.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;

import com.obsavel.videoeditor.file.ResourceCallback;

class ImageLoadCallback implements ResourceCallback {

        final MapListAdapter adapter;
        private final ImageView imageView;
        private final int position;

        ImageLoadCallback(MapListAdapter adapter, ImageView imageView, int position) {
            this.adapter = adapter;
            this.imageView = imageView;
            this.position = position;
        }

        @Override
        public void onError(int id, String msg) {
            adapter.logMessage("image load fail : " + msg);
        }

        @Override
        public void onResult(String imagePath) {
            // It posts only when the path is non-null and differs from the value already stored
            // under that view's key for the row, so an unchanged path causes no update. The
            // ImageSetTask then runs on the thread that created the adapter's handler.
            if (imagePath != null && !imagePath.equals(adapter.getDataValue(imageView.getId(), position))) {
                adapter.handler.post(new ImageSetTask(this, position, imageView, imagePath));
            }
        }
    }
