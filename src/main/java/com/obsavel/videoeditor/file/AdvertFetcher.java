/*
 * Fetches one page of home-screen adverts on a background thread. It builds a GET url from the ads
 * base url, page, item count, OS type, language and an optional token, then reports the parsed
 * adverts or a failure message to a ResultListener; ServerApi.loadHomeAdverts runs it on a new
 * Thread.
 */
package com.obsavel.videoeditor.file;

import com.obsavel.videoeditor.VideoEditorApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.dradelor.videoeditor.database.ConfigServer;

class AdvertFetcher implements Runnable {
	private final int page;
	private final int itemCount;
	private final ResultListener callback;

	AdvertFetcher(int page, int numPerPage, ResultListener callback) {
		this.page = page;
		this.itemCount = numPerPage;
		this.callback = callback;
	}

	@Override
	public void run() {
		String path = ConfigServer.getAdsUrl() + "homeTopAdvert";

		path += "&page=" + page + "&item=" + itemCount + "&osType=1&lang="
				+ VideoEditorApplication.language;

		// The access token is appended URL-encoded, and only when it is set and non-empty.
		if (ConfigServer.token != null && ConfigServer.token.length() > 0) {
			path += "&access_token=" + URLEncoder.encode(ConfigServer.token);
		}

		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(ServerApi.timeoutMs);
			conn.setRequestMethod("GET");

			// Only status 200 is parsed; any other status, and any exception while connecting or
			// parsing, ends in onFailed.
			int code = conn.getResponseCode();
			if (code == 200) {

				InputStream is = conn.getInputStream();
				callback.onSuccess(ServerApi.parseAdverts(is));
			} else {
				callback.onFailed("网络请求失败");
			}

		} catch (Exception e) {
			callback.onFailed(e.getMessage());
		}
	}
}
