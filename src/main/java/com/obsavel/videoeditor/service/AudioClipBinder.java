/*
 * Binder returned by AudioClipService.onBind. getService hands bound clients the service instance
 * directly.
 */
package com.obsavel.videoeditor.service;

import android.os.Binder;

public class AudioClipBinder extends Binder {
	final AudioClipService clipService;

	public AudioClipBinder(AudioClipService clipService) {
		this.clipService = clipService;
	}

	public AudioClipService getService() {
		return this.clipService;
	}
}
