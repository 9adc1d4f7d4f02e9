/*
 * Turns a fetched response into a saved image. It reads the image header for its MIME type, saves
 * the bytes through ImageLoader, and reports each outcome to both the per-request callback and
 * ImageLoader. Each failure uses the same code and a message naming the step that failed.
 */
package com.obsavel.videoeditor.file;

import android.graphics.BitmapFactory;

class ImageResponseHandler implements ResponseListener {

	private final ResourceCallback callback;
	private final String key;

	ImageResponseHandler(ResourceCallback callback, String key) {
		this.callback = callback;
		this.key = key;
	}

	@Override
	public void onResponse(int responseCode, byte[] bytes) {
		// The range is inclusive, so a 300 code is also treated as a success.
		if (responseCode >= 200 && responseCode <= 300) {
			String mimeType;
			try {
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				// Only the header is decoded, so no bitmap is allocated; outMimeType stays null
				// when the bytes cannot be decoded.
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
				mimeType = bounds.outMimeType;
			} catch (Exception e) {
				callback.onError(responseCode, "图片解析出错");
				ImageLoader.notifyFailed(responseCode, bytes, key, "图片解析出错");
				return;
			}
			// A null path means saving failed; then the caller and the loader are told of the
			// failure.
			String logicalPath = ImageLoader.saveImage(key, bytes, mimeType);
			if (logicalPath != null) {
				callback.onResult(logicalPath);
				ImageLoader.notifySuccess(key, logicalPath);
			} else {
				callback.onError(responseCode, "图片保存失败");
				ImageLoader.notifyFailed(responseCode, bytes, key, "图片保存失败");
			}
		} else {
			callback.onError(responseCode, "图片请求失败");
			ImageLoader.notifyFailed(responseCode, bytes, key, "图片请求失败");
		}
	}
}
