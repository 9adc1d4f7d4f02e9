package com.obsavel.videoeditor.file;

class ResourceLoadThread extends Thread {

	private final String key;
	private final ResourceCallback callback;

	ResourceLoadThread(String key, ResourceCallback callback) {
		this.key = key;
		this.callback = callback;
	}

	@Override
	public void run() {
		// A non-null local path is returned at once; otherwise the url is queued (addToQueue), and only when
		// it returns false is a thumbnail loaded.
		String path = ImageLoader.resolveLocalPath(key);
		if (path != null) {
			callback.onResult(path);
		} else if (!ImageLoader.addToQueue(key, callback)) {
			ImageLoader.loadThumbnail(callback, key);
		}
	}
}
