/*
 * Posted to the UI thread for each view queued on an in-flight path. It sets the bitmap when it is
 * non-null and not recycled, and otherwise leaves the view unchanged.
 */
package com.obsavel.videoeditor.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

class UiBitmapUpdater implements Runnable {
	
	private final Bitmap bitmap;
	private final ImageView view;
	final ImageLoader outer;
	UiBitmapUpdater(ImageLoader loader,Bitmap bitmap,ImageView imageView) {
		this.outer = loader;
		this.bitmap = bitmap;
		this.view = imageView;
	}

	@Override
	public void run() {
		if(bitmap!=null&&!bitmap.isRecycled()){
			view.setImageBitmap(bitmap);
		}
	}

}
