/*
 * Runs off the caller's thread and passes a resolved local path straight to the callback. When
 * there is none, createThumbnail runs only if addToQueue returns false.
 */
package com.obsavel.videoeditor.file;

class ResourceDownloadThread extends Thread {

	private final String key;
	private final ResourceCallback callback;

	ResourceDownloadThread(String key, ResourceCallback callback) {
		this.key = key;
		this.callback = callback;
	}

	@Override
	public void run() {
		String path = ImageLoader.resolveLocalPath(key);
		if (path != null) {
			callback.onResult(path);
		} else if (!ImageLoader.addToQueue(key, callback)) {
			ImageLoader.createThumbnail(callback, key);
		}
	}
}
