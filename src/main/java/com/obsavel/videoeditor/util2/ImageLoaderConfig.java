/*
 * Builds and installs the global Universal Image Loader configuration. A 5 MB LRU disk cache is
 * created under the app's own cache directory, and if creating it throws, a 2 MB LRU memory cache
 * is set instead. Images load on four threads with 10 s connect and 60 s read timeouts.
 */
package com.obsavel.videoeditor.util2;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * @Description ImageLoader 配置
 */
public class ImageLoaderConfig {

	public static void initImageLoader(Context context, String cacheDir) {
		File cacheDirectory = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, cacheDir);
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(4);
		config.threadPoolSize(4);
		try {
			config.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(cacheDirectory,
					new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator(), 5 * 1024 * 1024L));
		} catch (IOException e) {
			e.printStackTrace();
			config.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024));
		}
		// LIFO makes the most recently queued image load first, so the newest request is served
		// before older ones.
		config.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
		config.imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(
				context, 10 * 1000, 60 * 1000));
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				config.build());
	}
}
