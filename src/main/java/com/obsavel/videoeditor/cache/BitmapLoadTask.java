package com.obsavel.videoeditor.cache;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obsavel.videoeditor.tool.EdLog;

class BitmapLoadTask implements Runnable{
	final ImageLoader loader;
	LoadRequest request;
    BitmapLoadTask(ImageLoader imageLoader,LoadRequest request){
    	loader = imageLoader;
    	this.request = request;
    }
    
    @Override
    public void run(){
    	// Checked before decoding to skip work for views already rebound to another path; the
    	// loading mark is cleared so the path can be requested again.
    	if(loader.isRequestStale(request)){
    		loader.memoryCache.unmarkLoading(request.path);
    		return;
    	}
    	Bitmap bitmap=null;
    	try {
			bitmap = loader.decodeBitmap(request.path, loader.context,request.type);
		} catch (Exception e) {
			EdLog.logDebug("xxw", "ImageLoader GetBitmap currsor:"+e);
			e.printStackTrace();
		}
		// put clears the loading mark even for a null bitmap, so a failed path can be requested
		// again. The cache is filled even if the view went stale, so the next request hits memory.
		loader.memoryCache.put(request.path, bitmap);
		// A stale request leaves its view alone; a null bitmap shows the placeholder.
		if (!loader.isRequestStale(request)){
			BitmapDisplayTask bmpUpdateTask = new BitmapDisplayTask(loader,bitmap, request);
			Activity act = (Activity) request.imageView.getContext();
			act.runOnUiThread(bmpUpdateTask);
			EdLog.logDebug("ImageLoader", "ImageLoader decode success! path:"+request.path);
		}
		//当前刷完了,可能有View是等这张图片的,我们去刷一把
		// The views waiting for this path are served even when this request's own view went stale.
		loader.displayOnViews(request.path, bitmap);
    }
}
