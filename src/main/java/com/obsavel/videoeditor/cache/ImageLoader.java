/*
 * Loads thumbnails into ImageViews in the background. loadImage records the path each view now
 * wants and shows a memory-cache hit at once. On a miss it either marks the path loading and
 * submits a BitmapLoadTask to a five-thread pool, or, if the path is already loading, queues the
 * view in pendingViews. The task decodes through decodeBitmap and stores the result in
 * MemoryCache, which clears the loading mark. It then posts the result to its own view unless
 * isRequestStale says that view was rebound, and passes it to each queued view through
 * displayOnViews. viewUrls, pendingViews and the MemoryCache are shared between the UI thread and
 * the pool threads.
 */
package com.obsavel.videoeditor.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.file.MediaFolderLoader;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	
	/**
	 * submitLoad sends each BitmapLoadTask to this pool, so at most five decodes or downloads run
	 * at once.
	 */
	ExecutorService executor;

    /**
     * BitmapLoadTask fills this cache and clears its loading marks. loadImage uses it both for the
     * hit check and for the in-flight check.
     */
    MemoryCache memoryCache = new MemoryCache();
    /**
     * In this class it is only touched by clearCache.
     */
    DiskCache diskCache;
    
    /**
     * Holds the latest path loadImage bound to each view. The weak keys let views be garbage
     * collected. When a view is rebound to another path, older requests for that view become stale
     * in isRequestStale.
     */
    private Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Views waiting for a path that is already loading; this HashMap is touched from the UI thread
     * and pool threads while holding this loader's lock.
     */
    private HashMap<String, ArrayList<ImageView>> pendingViews = new HashMap();

    /**
     * Passed to decodeBitmap for resources and the content resolver, and used for the
     * out-of-memory toast text.
     */
    Context context;
    /**
     * Placeholder shown while a load is running or when a decode returns null. loadImage resets it
     * on every call according to the type, and BitmapDisplayTask reads the value it holds at the
     * moment it runs.
     */
    int defaultImageRes = R.drawable.empty_photo;
    
    public ImageLoader(Context mContext) { 
        this.context = mContext;
        this.diskCache = new DiskCache(mContext);
		//线程池大小为5
		executor = Executors.newFixedThreadPool(5);
    }
    
    //pending队列里有的时候,我们需要在等待图片解码完成显示后,也为正在等待的View显示
    synchronized void displayOnViews(String path, Bitmap bitmap) {
    	// BitmapLoadTask calls this on a pool thread after each decode, and the bitmap may be
    	// null. Holding the loader lock keeps it from interleaving with addPendingView.
    	if(pendingViews!=null){
        	if(pendingViews.containsKey(path)) {
                ArrayList<ImageView> views = pendingViews.get(path);
                if(views!=null){
                	for(ImageView v:views) {
                		if(v!=null){
                			Activity act = (Activity) v.getContext();
        	        		// Posted to the view's Activity because this runs off the UI thread,
        	        		// and the cast requires the view's context to be an Activity. A null
        	        		// bitmap leaves the view as it was, because UiBitmapUpdater sets only
        	        		// usable bitmaps.
        	        		act.runOnUiThread(new UiBitmapUpdater(this, bitmap,v));
                		}
        	    	}
                }
                
                // The list is dropped after one delivery. A view that asks again later either hits
                // the cache or starts a new load, because put has already cleared the loading
                // mark.
                pendingViews.remove(path);
        	}
        }
	}
    
    //pending队列加入View
    private synchronized void addPendingView(String path, ImageView view) {
    	// Checked again under the loader lock in case the decode finished after loadImage's cache
    	// check. Without this, a view queued after displayOnViews ran for this path would never be
    	// served.
    	Bitmap cached = memoryCache.get(path);
    	if (cached != null && !cached.isRecycled()) {
    		view.setImageBitmap(cached);
    		return;
    	}
    	if(pendingViews!=null){
    		ArrayList<ImageView> views = null;
        	if(pendingViews.containsKey(path)) {
                views = pendingViews.get(path);
                views.add(view);
        	} else {
        		views = new ArrayList<ImageView>();
        		views.add(view);
        	}
            // Stores the new list when the path had none. For an existing list it stores the same
            // object again. A view requested twice appears twice and is updated twice.
            pendingViews.put(path, views);
    	}
    }
    
    private void submitLoad(String path,ImageView imageView,String type){
	    // The request records path and view so the tasks can later compare them with viewUrls.
	    LoadRequest req = new LoadRequest(this,path, imageView,type);
    	BitmapLoadTask loadTask = new BitmapLoadTask(this,req);
	    executor.submit(loadTask);
    }
    
    public Bitmap decodeBitmap(String path, Context context,String type){
		Bitmap decodeBitmap = null;
		// Base size for thumbnails, the screen width capped at 480: 1080 gives 480 and 320 gives
		// 320. It is 0 while screenWidth is still 0, and the branches below correct that from the
		// display metrics.
		int maxMemorySize = VideoEditorApplication.screenWidth>480?480:VideoEditorApplication.screenWidth;
		// Network types do a plain GET with a 10 s connect timeout and decode only on HTTP 200.
		// Any other status or an I/O error returns null, which put does not cache and the display
		// task turns into the placeholder.
		if(type.equals("http")||type.equals("adv_http")){
			try {
				URL imageURL=new URL(path);
				HttpURLConnection conn=(HttpURLConnection)imageURL.openConnection();
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("GET");
				if(conn.getResponseCode()==200){
					InputStream inputStream=conn.getInputStream();
					decodeBitmap= BitmapFactory.decodeStream(inputStream); 
					inputStream.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}else if(type.equals("hsview")||type.equals("sortclip")){
			//判断是否是视频,还是图片
			int width =maxMemorySize/4;
			// Square cell edge is a quarter of the capped width, so 480 gives 120. When it is
			// zero, the screen size is read from the display metrics, written back to the
			// application fields, and the edge is recomputed.
			if(width==0){
				DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
				VideoEditorApplication.screenWidth = dm.widthPixels;
				VideoEditorApplication.screenHeight  = dm.heightPixels;
				width =(VideoEditorApplication.screenWidth>480? 480:VideoEditorApplication.screenWidth)/4;
			}
			
			// A video gets a MINI_KIND frame cropped to the square cell, and the uncropped frame
			// is recycled. An image is sampled to the same size, with the last flag differing
			// between sortclip and hsview.
			if(MediaFolderLoader.isVideoFile(path)){
				decodeBitmap = ThumbnailUtils.createVideoThumbnail(path,MediaStore.Images.Thumbnails.MINI_KIND);
				decodeBitmap = ThumbnailUtils.extractThumbnail(decodeBitmap, width, width, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}else{
				if(type.equals("sortclip")){
					decodeBitmap = BitmapUtil.decodeSampledBitmap(path, width, width, false);
				}else{
					decodeBitmap = BitmapUtil.decodeSampledBitmap(path, width, width, true);
				}
			}
		}
		else if(type.equals("hsview_big")){
			// Same correction for a zero screen width, applied to the full capped width instead of
			// a quarter.
			if(maxMemorySize==0){
				DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
				VideoEditorApplication.screenWidth = dm.widthPixels;
				VideoEditorApplication.screenHeight  = dm.heightPixels;
				maxMemorySize =VideoEditorApplication.screenWidth>480? 480:VideoEditorApplication.screenWidth;
			}
			// Height keeps a 480:320 ratio, so 480 gives 320 and 360 gives 240.
			int height=maxMemorySize* 320/480;
			if(MediaFolderLoader.isVideoFile(path)){
				decodeBitmap = ThumbnailUtils.createVideoThumbnail(path,MediaStore.Images.Thumbnails.MINI_KIND);
				decodeBitmap = ThumbnailUtils.extractThumbnail(decodeBitmap, maxMemorySize, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}else{
				decodeBitmap = BitmapUtil.decodeSampledBitmap(path, maxMemorySize, height, true);
			}
		}
		else if (type.equals("sticker_small")) {
			// Sampled near 256x256, then cropped to 150x150, and the sampled copy is recycled.
			decodeBitmap = BitmapUtil.decodeSampledBitmap(path, 256,256, false);
			decodeBitmap = ThumbnailUtils.extractThumbnail(decodeBitmap, 150,150, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		else if (type.equals("sticker_small_inner")) {
			// For this type, path is looked up by name to get a resource id, and that resource is
			// decoded.
			int id = VideoEditorApplication.getResIdByName(path);
			id = VideoEditorApplication.getResIdByName(path);
			decodeBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(context.getResources(), id),150,150, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		else if (type.equals("editor_choose_image")) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// For this type, path must be a numeric MediaStore id. A non-numeric string makes
			// Integer.valueOf throw NumberFormatException, which BitmapLoadTask catches, leaving
			// the bitmap null.
			decodeBitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),Integer.valueOf(path),MediaStore.Images.Thumbnails.MICRO_KIND, options);
		}
		else if (type.equals("editor_choose_video")) {
			// Small MICRO_KIND video frame, used without cropping.
			decodeBitmap = ThumbnailUtils.createVideoThumbnail(path,MediaStore.Images.Thumbnails.MICRO_KIND);
		}else if (type.equals("editor_choose_detail_image")) {
			int width =maxMemorySize/4;
			if(width==0){
				DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
				VideoEditorApplication.screenWidth = dm.widthPixels;
				VideoEditorApplication.screenHeight  = dm.heightPixels;
				width =(VideoEditorApplication.screenWidth>480? 480:VideoEditorApplication.screenWidth)/4;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Numeric MediaStore id again; a larger MINI_KIND thumbnail is cropped to the square
			// cell.
			decodeBitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),Integer.valueOf(path),MediaStore.Images.Thumbnails.MINI_KIND, options);
			decodeBitmap = ThumbnailUtils.extractThumbnail(decodeBitmap, width, width, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		else if (type.equals("editor_choose_detail_video")) {
			int width =maxMemorySize/4;
			if(width==0){
				DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
				VideoEditorApplication.screenWidth = dm.widthPixels;
				VideoEditorApplication.screenHeight  = dm.heightPixels;
				width =(VideoEditorApplication.screenWidth>480? 480:VideoEditorApplication.screenWidth)/4;
			}
			decodeBitmap = ThumbnailUtils.createVideoThumbnail(path,MediaStore.Images.Thumbnails.MINI_KIND);
			decodeBitmap = ThumbnailUtils.extractThumbnail(decodeBitmap, width, width, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}else{
			// Fallback for all other types. "image" reads a MediaStore thumbnail by numeric id,
			// and any other type is treated as a video file path. Both are cropped to the square
			// cell.
			int width =maxMemorySize/4;
			if(width==0){
				DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
				VideoEditorApplication.screenWidth = dm.widthPixels;
				VideoEditorApplication.screenHeight  = dm.heightPixels;
				width =(VideoEditorApplication.screenWidth>480? 480:VideoEditorApplication.screenWidth)/4;
			}
			if(type.equals("image")){
				BitmapFactory.Options options = new BitmapFactory.Options();
				decodeBitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),Integer.valueOf(path),MediaStore.Images.Thumbnails.MINI_KIND, options);
				decodeBitmap = ThumbnailUtils.extractThumbnail(decodeBitmap, width, width, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}
			else{
				decodeBitmap = ThumbnailUtils.createVideoThumbnail(path,MediaStore.Images.Thumbnails.MINI_KIND);
				decodeBitmap = ThumbnailUtils.extractThumbnail(decodeBitmap, width, width, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}
		}
		return decodeBitmap;
	}
    
    /**
     * 清空缓存
     */
    public void clearCache() {
        // MemoryCache.clear recycles every cached bitmap as it empties the map, so views still
        // showing one need a new loadImage call.
        if (memoryCache != null) {
			memoryCache.clear();
		}
        if (diskCache != null) {
        	diskCache.clear();
        }
        System.gc();
    }
    
    /*显示图片,并进pending队列排队*/
    public void displayImage(String path, ImageView imageView,String type) {
        // Queues the view if its path is already loading.
        loadImage(path, imageView, type, true);
    }
    
    /*显示图片,从用户控制增加是否进pending队列排队*/
    public void displayImage(String path, ImageView imageView,
    		String type, boolean addTo) {
        // With addTo false, a view whose path is already loading keeps its current image and gets
        // nothing when that decode finishes, unless it is requested again.
        loadImage(path, imageView, type, addTo);
    }

	//设置回收时需要保留的key
    public void setProtectedKeys(List<String> keys){
    	// Eviction in MemoryCache skips these keys. The list is kept by reference, so later
    	// changes to it take effect.
    	memoryCache.setKeepKeys(keys);
    }
    
    //判断是否是过期的Request，防止加载完成后再刷一次（如果再次显示到这个位置，则不算过期）
    boolean isRequestStale(LoadRequest req){
   		// A request is stale when its view is bound to another path or is no longer in viewUrls.
   		// Rebinding to the same path keeps it fresh, so the view still receives that image.
   		String urlLocTag = viewUrls.get(req.imageView);
        return (urlLocTag==null || !urlLocTag.equals(req.path));
	}
    
    public void loadImage(String path, ImageView imageView,String type, boolean addTo) {
    	if(type.equals("adv_http")){
    		defaultImageRes = R.drawable.home_adv_default;
    	}else{
    		defaultImageRes = R.drawable.empty_photo;
    	}
        // Bound before any return, so every in-flight request for this view's earlier path becomes
        // stale.
        viewUrls.put(imageView, path);//绑定path和imageView
        Bitmap bitmap = memoryCache.get(path);
        // A recycled entry counts as a miss.
        if (bitmap == null ||bitmap.isRecycled()) {
        	//缓存中没有,则先查看该资源是否已标记为正在加载,若没有的话标记并提交异步加载task
        	if (!memoryCache.isLoading(path)){
        		// Marking before submitting makes later calls for this path queue their views
        		// instead of starting another decode. The mark is cleared by put in
        		// BitmapLoadTask, even when the decode fails.
        		memoryCache.markLoading(path);//标记资源为loading
        		submitLoad(path,imageView,type);
        		try {
					// The placeholder shows until the task delivers. An OutOfMemoryError while
					// loading it is turned into a toast.
					imageView.setImageResource(defaultImageRes);
				} catch (OutOfMemoryError e) {
					EdToast.showToast(context.getResources().getString(R.string.export_outofmemory), -1, 1);
				}
        	}else if(addTo){//如果这个资源已经正在等下载,则加入等候View组
        		// Only this branch reads addTo. Unlike the submitting branch, the view is not
        		// reset to the placeholder while it waits for displayOnViews.
        		addPendingView(path, imageView);
        	}
        	return ;
        }else{
        	imageView.setImageBitmap(bitmap);
        }
    }

}
