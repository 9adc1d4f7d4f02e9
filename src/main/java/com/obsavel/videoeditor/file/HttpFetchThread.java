package com.obsavel.videoeditor.file;

import com.obsavel.videoeditor.tool.EdLog;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class HttpFetchThread extends Thread {

	private final String url;
	private final ResponseListener callback;

	HttpFetchThread(String url, ResponseListener callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			if (url.startsWith("https://") || url.startsWith("http://")) {
				HttpResponse response = client.execute(request);
				callback.onResponse(response.getStatusLine().getStatusCode(),
						EntityUtils.toByteArray(response.getEntity()));
			} else {
				// This exception is caught by the generic catch below, so the listener gets status
				// 0 as well.
				throw new RuntimeException("公共资源下载失败，uri: " + url);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Code 0 marks a failure that has no HTTP status, so the listener must check it before
			// treating the bytes as content.
			callback.onResponse(0, "网络异常".getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			callback.onResponse(0, "网络异常".getBytes());
		} catch (Exception e) {
			EdLog.logInfo("OFHttpProxy", e.getMessage());
			e.printStackTrace();
			callback.onResponse(0, "网络异常".getBytes());
		}
	}
}
