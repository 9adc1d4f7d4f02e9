/*
 * Applies a loaded image path on the adapter's handler thread. It finds the holder whose row view
 * currently shows the target position, sets that row's matching image view from the path, and
 * writes the path back into the row data.
 */
package com.obsavel.videoeditor.adapter;

import android.net.Uri;
import android.widget.ImageView;

import java.util.Iterator;

class ImageSetTask implements Runnable {
        final ImageLoadCallback callback;
        private final int position;
        private final ImageView imageView;
        private final String path;

        ImageSetTask(ImageLoadCallback callback, int position, ImageView imageView, String path) {
            this.callback = callback;
            this.position = position;
            this.imageView = imageView;
            this.path = path;
        }

        @Override
        public void run() {
            // Holders are searched instead of using the captured view, because that view may have
            // been recycled for another row. If no holder has this position, only the data below
            // is updated.
            Iterator itr2 = callback.adapter.holders.iterator();
            while (itr2.hasNext()) {
                RowViewHolder holder2 = (RowViewHolder)itr2.next();
                if (holder2.position == position) {
                    ImageView img2 = (ImageView)holder2.view.findViewById(imageView.getId());
                    img2.setImageURI(Uri.parse(path));
                    break;
                }
            }

            // The path is stored under the key mapped to this view id, so ImageLoadCallback's
            // later comparison sees it.
            callback.adapter.setDataValue(imageView.getId(), position, path);
        }
    }
