/*
 * Holds decoded bitmaps keyed by path in an access-ordered LinkedHashMap and tracks their total
 * bytes against a cap of one tenth of the heap, at most 12288000 bytes. put stores a bitmap,
 * clears its loading mark, and evicts least recently used entries, skipping protected keys, until
 * the total fits. A separate set of loading marks, guarded by this object's lock, tells
 * ImageLoader which paths already have a decode in flight.
 */
package com.obsavel.videoeditor.cache;

import android.graphics.Bitmap;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.SystemRuntimeInfo;
import com.obsavel.videoeditor.util2.MathUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//负责内存的分配和回收
public class MemoryCache {
	 private final String TAG="MemoryCache";
     //用于管理所有的bitmap
     private Map<String, Bitmap> cache = Collections.synchronizedMap(
                 new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
     //用于管理当前正在解码的Map
     private HashMap<String, Boolean> pendingKeys = new HashMap<String, Boolean>();
     //此内存中要长保留的一些bitmap,当进行LRU时将不回收
     private List<String> keepKeys;
     //当前占有的内存
     private long currentSize = 0;
     //占有内存的极限(字节)
     private long maxSize = 1000000;
     
     //得到极限内存
     public MemoryCache(){
    	 // clear runs first so the size counter starts at zero. For a 256 MB heap the cap is then
    	 // about 26.8 MB, which setMaxSize lowers to 12288000.
    	 clear();
    	 setMaxSize(Runtime.getRuntime().maxMemory()/10);  
       //使用最大内存的1/10
     }

     //最大值为12288000字节
     public void setMaxSize(long bitmapSize){
    	 if(bitmapSize>12288000)
    		 maxSize = 12288000;
    	 else
    		 maxSize = bitmapSize;
    	 SystemRuntimeInfo.logRuntimeInfo("MemoryCache setLimit:");
    	 EdLog.logDebug(TAG,"MemoryCache limitMemory: "+MathUtil.roundDouble(((double)maxSize)/1024/1024, 4, 4)+"MB");
     }
     
     public Bitmap get(String id){
         Bitmap bmp = null;
         try {
			// Returns null for an absent key. A get on the access-ordered map also makes the entry
			// the most recently used.
			if(!cache.containsKey(id)){
			    bmp = null;
			}else{
			    bmp = cache.get(id);
			}
		} catch (NullPointerException e) {
		}
         return bmp;
     }
   
     public void put(String key, Bitmap bitmap){
    	//如果此bmp本来就在缓存里，则跳过
        EdLog.logDebug(TAG,"put id="+key+" before size:"+MathUtil.roundDouble(((double)currentSize)/1024/1024, 4, 4)+"MB");
        SystemRuntimeInfo.logRuntimeInfo("MemoryCache put before:");
    	try {
			 //先确保这张图不被标记为pending
	         unmarkLoading(key);
			 synchronized(cache){
			 // An existing key keeps its first bitmap, and null or recycled bitmaps are never
			 // stored.
			 if(cache.containsKey(key)||bitmap==null||bitmap.isRecycled())
			     return;
			   //载入内存map，并改变当前内存占有数据
	         cache.put(key, bitmap);
			 if(bitmap!=null&&!bitmap.isRecycled()){
				 // For example, a 120x120 ARGB_8888 bitmap has 480 row bytes and adds 57600.
				 currentSize = currentSize + sizeOf(bitmap);
				 EdLog.logDebug(TAG,"put after size:"+MathUtil.roundDouble(((double)currentSize)/1024/1024, 4, 4)+"MB");
				 //检查下当前内存占有.如果超了,我们做LRU回收
				 trimToSize();
			 }
			 }
		} catch (Throwable e) {
			e.printStackTrace();
		}
        SystemRuntimeInfo.logRuntimeInfo("MemoryCache put after:");
     }
     
     public void setKeepKeys(List<String> keepKeys){
    	 this.keepKeys = keepKeys;
     }
     
     private void trimToSize(){
    	EdLog.logDebug(TAG,"checkSize"+" size="+MathUtil.roundDouble(((double)currentSize)/1024/1024, 4, 4)+"MB"+" length="+cache.size());
    	if(currentSize > maxSize){
    		// With access order the least recently used entry comes first, so eviction walks from
    		// oldest to newest.
    		Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet().iterator(); //遍历整个hashmap  
            while(iterator.hasNext()){  
            	Map.Entry<String, Bitmap> entry = iterator.next();
                //存在于会保留的List就不会清除了
                if(keepKeys!=null&&keepKeys.contains(entry.getKey()))continue;
                Bitmap bmp = entry.getValue();
                //减去占位
                currentSize = currentSize - sizeOf(bmp);
                // Evicted bitmaps are not recycled: a view may still show one, and the collector
                // frees it once no view holds it.
                iterator.remove();
                // Stops as soon as the total fits. If all remaining entries are protected, the
                // total can stay above the cap.
                if(currentSize<=maxSize)break;
            }
            System.gc();
            EdLog.logDebug(TAG,"checkSize Clean cache. New size "+cache.size());
         }
    }
     
    long sizeOf(Bitmap bitmap){
        if(bitmap == null) return 0;
        return bitmap.getRowBytes() * bitmap.getHeight();
    } 
   
    //清除缓存，进行内存的回收
    public void clear(){
    	EdLog.logInfo(TAG,"clear all~");
    	SystemRuntimeInfo.logRuntimeInfo("MemoryCache clear before:");
    	  try {
			if(cache != null&&cache.size()!=0){
			  //使用迭代器进行，HashMap的所有的元素清除  
			  for(Bitmap bitmap:cache.values()){  
			     // Unlike eviction, clear recycles each bitmap, so a view still showing one must
			     // be given a new image before it draws again.
			     if(bitmap!=null&&!bitmap.isRecycled())bitmap.recycle();  
			  }  
			  cache.clear();
			}
			  currentSize = 0; 
			  System.gc();
		} catch (Exception e) {
			EdLog.logInfo(TAG, "清理内存出错 NullPointer");
			e.printStackTrace();
		}

    	SystemRuntimeInfo.logRuntimeInfo("MemoryCache clear after:");
    }
    
    //判断是否正在loading
    public synchronized boolean isLoading(String path) {
		boolean isLoading=false;
		try {
			// Loading marks use this object's monitor, which is separate from the cache map's own
			// lock.
			if(pendingKeys.containsKey(path))isLoading=true;
		} catch (NullPointerException e) {
		}  
		return isLoading;
	}
    public synchronized void markLoading(String path) {
		try {
			if(!pendingKeys.containsKey(path)){
				pendingKeys.put(path, true);
			}
		} catch (NullPointerException e) {
		}
	}
	public synchronized void unmarkLoading(String path){
		//解码完成放入cache时调用
		try {
			if(pendingKeys.containsKey(path))
				pendingKeys.remove(path);
		} catch (NullPointerException e) {
		}
	}
}
