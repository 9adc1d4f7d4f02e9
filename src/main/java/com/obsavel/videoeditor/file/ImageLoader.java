/*
 * Loads images and thumbnails into a local file cache, where PictureUrlStore maps each url or
 * source path to a saved file and worker threads started here fetch or build the image.
 * addToQueue, notifySuccess and notifyFailed share two lists under one lock, so only the first
 * request for a url does the work; later callbacks for the same url wait and are all answered when
 * it finishes. Thumbnails are cropped to 120 by 120 and stored as PNG through saveImage. The
 * callback that produced a thumbnail is answered directly, before the waiters.
 */
package com.obsavel.videoeditor.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.obsavel.videoeditor.database.PictureUrlStore;
import com.obsavel.videoeditor.tool.EdLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class ImageLoader {
	/**
	 * Callbacks waiting on a url that is already being loaded; guarded by lock.
	 */
	private static List<PendingRequest> pendingCallbacks = new ArrayList<PendingRequest>();
	/**
	 * Urls currently in progress: addToQueue adds a url, and notifySuccess or notifyFailed removes
	 * it.
	 */
	private static List<String> pendingUrls = new ArrayList<String>();
	/**
	 * Zero-length array used only as the monitor for both lists.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * 从本地加载图片,如果失败返回null,成功的话返回本地路径
	 */
	public static String resolveLocalPath(String url) {
		long strus = System.nanoTime();

		String localPath = PictureUrlStore.getPictureUrl(url);
		EdLog.logInfo("ImageLoader", "get localPath nano: "
				+ (System.nanoTime() - strus) / 1000000);

		// A bounds-only decode reads the header without allocating pixels; if it throws, the
		// stored mapping and the cached file are removed and null is returned, so the caller loads
		// the image again.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(localPath, options);
		} catch (Exception e) {
			PictureUrlStore.deletePictureUrl(url);
			File file = new File(localPath);
			if (file.exists()) {
				file.delete();
			}
			localPath = null;
		}

		return localPath;
	}

	public static void downloadImage(String url, ResponseListener callback) {
		new HttpFetchThread(url, callback).start();
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 *            图片网络路径
	 * 
	 * @param callback
	 *            图片处理回调接口
	 * 
	 */
	public static void loadImage(String url, ResourceCallback callback) {
		if (callback == null || url == null || "".equals(url)) {
			callback.onError(0, "图片url为空！");
			return;
		}

		new ResourceLoadThread(url, callback).start();
	}

	/**
	 * 实现bitmap转byte数组
	 */
	public static byte[] bitmapToPng(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 获取默认存储下载的文件路径
	 */
	private static String buildDownloadPath(String postfix) {

		// The UUID's low 64 bits become a signed decimal string; a negative value such as "-4821"
		// splits on "-" into "" and "4821", so index 1 drops the sign, while a positive value
		// gives a single field.
		final String taskId = String.valueOf(UUID.randomUUID()
				.getLeastSignificantBits());
		String[] fileds = taskId.split("-");

		String fileName = (fileds.length > 1 ? fileds[1] : fileds[0]);
		// Files are written under cacheDir/downloadimages/ with no extension.
		String filePath = PictureUrlStore.cacheDir + "downloadimages/"
				+ fileName + "" + "";

		return filePath;
	}

	/**
	 * 回调成功，通知所有等待的线程
	 */
	static void notifySuccess(String url, String localPath) {
		// Matching callbacks are gathered under the lock but invoked after it is released, so
		// callback work never holds up other threads queuing urls.
		List<ResourceCallback> tempList = new ArrayList<ResourceCallback>();
		synchronized (lock) {
			Iterator<PendingRequest> iter = pendingCallbacks.iterator();
			while (iter.hasNext()) {
				PendingRequest pr = iter.next();
				if (url.equals(pr.key)) {
					tempList.add(pr.callback);
					iter.remove();
				}
			}
			// Removing the url lets the next addToQueue for it start a fresh load.
			pendingUrls.remove(url);
		}

		// 开始回调
		for (ResourceCallback callback : tempList) {
			callback.onResult(localPath);
		}
	}

	/**
	 * 保存图片到本地
	 * 
	 * @param url
	 * @param data
	 * @param postfix
	 *            文件后缀
	 * @return 本地路径,失败返回null
	 */
	static String saveImage(String url, byte[] data, String postfix) {
		String filePath = buildDownloadPath(postfix);

		try {
			// If writing the file or recording the mapping fails, the partial file and the mapping
			// are removed and null is returned.
			FileSaver.saveBytes(filePath, data);
			PictureUrlStore.savePictureUrl(url, filePath);
		} catch (Exception e) {
			e.printStackTrace();
			File f = new File(filePath);
			if (f.exists()) {
				f.delete();
			}

			PictureUrlStore.deletePictureUrl(url);
			filePath = null;
		}

		return filePath;
	}

	/**
	 * 回调失败，通知所有等待的线程
	 */
	static void notifyFailed(int responseCode, byte[] response, String url,
			String callbackUrl) {
		List<ResourceCallback> tempList = new ArrayList<ResourceCallback>();
		synchronized (lock) {
			Iterator<PendingRequest> iter = pendingCallbacks.iterator();
			while (iter.hasNext()) {
				PendingRequest pr = iter.next();
				if (url.equals(pr.key)) {
					tempList.add(pr.callback);
					iter.remove();
				}
			}
			pendingUrls.remove(url);
		}

		// 开始回调
		for (ResourceCallback callback : tempList) {
			// Waiters receive callbackUrl as the message, not the url they were keyed by.
			callback.onError(responseCode, callbackUrl);
		}
	}

	public static void loadImageFromNetwork(String url, ResourceCallback callback) {
		if (callback == null || url == null || "".equals(url)) {
			callback.onError(0, "图片url为空！");
			return;
		}

		new ResourceFetchThread(url, callback).start();
	}

	public static void loadImageAsync(String url, ResourceCallback callback) {
		if (callback == null || url == null || "".equals(url)) {
			callback.onError(0, "图片url为空！");
			return;
		}

		new ResourceDownloadThread(url, callback).start();
	}

	static void loadThumbnail(ResourceCallback callback, String url) {
		downloadImage(url, new ImageResponseHandler(callback, url));
	}

	/**
	 * 如果该url正在下载，将回调加入等待队列并返回true；否则将url加入下载队列并返回false
	 * 
	 * @param url
	 * @param callback
	 * @return 此时的ResourceCallback是否等待在队列中
	 */
	static boolean addToQueue(String url, ResourceCallback callback) {
		// The check and the insert happen under one lock, so of two threads asking for the same
		// url only one gets false and must perform the load; the other is parked until
		// notifySuccess or notifyFailed.
		synchronized (lock) {
			for (String pendingUrl : pendingUrls) {
				if (pendingUrl.equals(url)) {
					pendingCallbacks.add(new PendingRequest(url, callback));
					return true;
				}
			}

			pendingUrls.add(url);
		}// this ends the synchronized lock

		return false;
	}

	static void createVideoThumb(ResourceCallback callback,
			String localPath) {
		Bitmap bitmap = null;
		try {
			// The micro-kind frame is cropped to 120 by 120, and the intermediate bitmap is
			// recycled.
			bitmap = ThumbnailUtils.createVideoThumbnail(localPath,
					MediaStore.Video.Thumbnails.MICRO_KIND);
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 120, 120,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (OutOfMemoryError ex) {
			callback.onError(0, ex.getMessage());
			notifyFailed(0, null, localPath, ex.getMessage());
			return;
		}

		if (bitmap != null) {
			byte[] datas = bitmapToPng(bitmap);
			// The cache entry is keyed by the video's local path, which is also the key that
			// waiters registered under.
			String imageUrlPath = saveImage(localPath, datas, "0");
			if (imageUrlPath != null) {
				// The caller's own callback is answered first, then any callbacks queued for the
				// same path.
				callback.onResult(imageUrlPath);
				notifySuccess(localPath, imageUrlPath);
				return;
			}
		}
		callback.onError(0, localPath);
		notifyFailed(0, null, localPath, localPath);
	}

	/**
	 * 使用最省内存的方式来压缩图片
	 */
	static void createThumbnail(ResourceCallback callback, String localPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Sample size 10 decodes a much reduced image to limit memory before cropping;
		// BitmapFactory rounds it down to a power of two, 8.
		options.inSampleSize = 10;

		Bitmap temp = BitmapFactory.decodeFile(localPath, options);
		Bitmap temp2 = null;
		if (temp != null) {
			temp2 = ThumbnailUtils.extractThumbnail(temp, 120, 120);
			if (temp != null && !temp.isRecycled()) {
				// The sampled source is recycled once the crop exists, since only temp2 is needed
				// afterward.
				temp.recycle();
				temp = null;
			}
			System.gc();
		}

		if (temp2 != null) {
			byte[] datas = bitmapToPng(temp2);
			String imageUrlPath = saveImage(localPath, datas, "0");
			if (imageUrlPath != null) {
				callback.onResult(imageUrlPath);
				notifySuccess(localPath, imageUrlPath);
				return;
			}
		}
		callback.onError(0, localPath);
		notifyFailed(0, null, localPath, localPath);

	}
}
