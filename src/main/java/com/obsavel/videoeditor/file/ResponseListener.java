/*
 * Callback that receives an HTTP status code and the raw response body bytes.
 */
package com.obsavel.videoeditor.file;

public interface ResponseListener {
	public void onResponse(int responseCode, byte[] response);
}
