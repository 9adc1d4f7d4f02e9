/*
 * Pairs a resource key with the callback waiting for it.
 */
package com.obsavel.videoeditor.file;

class PendingRequest {

	String key;
	ResourceCallback callback;

	PendingRequest(String key, ResourceCallback callback) {
		this.key = key;
		this.callback = callback;
	}
}
