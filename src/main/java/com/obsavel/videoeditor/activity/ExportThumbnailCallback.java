/*
 * Loads a row thumbnail when the list adapter asks for one, reading the entry's path and passing
 * the row's itemImage view to ImageLoader through ExportImageLoadCallback.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.OnItemImageListener;
import com.obsavel.videoeditor.file.ImageLoader;

import java.util.HashMap;

class ExportThumbnailCallback implements OnItemImageListener {
    final ExportActivity activity;

    ExportThumbnailCallback(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadImage(View itemView, int position) {
        HashMap<String, String> map = (HashMap<String, String>) activity.listAdapter.getItem(position);
        ImageView imageView = (ImageView) itemView
                .findViewById(R.id.itemImage);
        String strItemPath = map.get("path");
        // Thumbnails load only on the second menu tab; on the other tabs the row image is left as
        // it is.
        if (activity.titleText.getText().toString().equals(activity.menuItems[1])) {
            ImageLoader.loadImage(strItemPath, new ExportImageLoadCallback(this, imageView));
        }
    }
}
