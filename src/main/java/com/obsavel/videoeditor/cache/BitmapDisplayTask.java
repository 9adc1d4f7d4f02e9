/*
 * Runs on the UI thread after a decode and skips views the loader has since rebound to another
 * path. Otherwise it shows the bitmap, or the loader's placeholder when the bitmap is null or
 * recycled.
 */
package com.obsavel.videoeditor.cache;

import android.graphics.Bitmap;

class BitmapDisplayTask implements Runnable{
	final ImageLoader loader;
	Bitmap bitmap;
    LoadRequest request;
    
    public BitmapDisplayTask(ImageLoader loader,Bitmap b,LoadRequest req){
      	this.loader = loader;
    	bitmap = b;
    	request = req;
    }
    
    @Override
    public void run(){
    	//判断下是否是过期的Task,如果是就不刷
    	if (loader.isRequestStale(request)) 
    		return;
    	if(bitmap!=null&&!bitmap.isRecycled()){
    		request.imageView.setImageBitmap(bitmap);
    	}else
    		request.imageView.setImageResource(loader.defaultImageRes);
    }
 }
