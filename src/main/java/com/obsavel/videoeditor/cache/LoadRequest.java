/*
 * Carries one load's path, target view and decode type from submitLoad to the load and display
 * tasks, which use them for staleness checks.
 */
package com.obsavel.videoeditor.cache;

import android.widget.ImageView;

class LoadRequest {
	public String path;
    public ImageView imageView;
    public String type;
    final ImageLoader loader;
    public LoadRequest(ImageLoader imageLoader, String path, ImageView imageView,String type) {
    	loader = imageLoader;
        this.path = path;
        this.imageView = imageView;
        this.type = type;
    }
}
