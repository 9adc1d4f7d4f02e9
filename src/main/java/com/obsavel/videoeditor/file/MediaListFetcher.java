/*
 * Fetches one page of a medium's item list on a background thread. run builds a GET url under the
 * host's /api/v1/medium/ path with the page, OS type, language and an optional encoded token, then
 * passes the parsed RecommendItem list or a failure message to the ResultListener;
 * ServerApi.loadMedia starts it on a new Thread.
 */
package com.obsavel.videoeditor.file;

import com.obsavel.videoeditor.VideoEditorApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.dradelor.videoeditor.database.ConfigServer;

class MediaListFetcher implements Runnable {
	private final String mediaId;
	private final int page;
	private final ResultListener callback;

	MediaListFetcher(String mediaId, int page, ResultListener callback) {
		this.mediaId = mediaId;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public void run() {
		String path = ConfigServer.getHostUrl() + "/api/v1/medium/" + mediaId
				+ ".json?page=" + page + "&osType=1&lang="
				+ VideoEditorApplication.language;

		if (ConfigServer.token != null && ConfigServer.token.length() > 0) {
			path += "&access_token=" + URLEncoder.encode(ConfigServer.token);
		}

		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(ServerApi.timeoutMs);
			conn.setRequestMethod("GET");

			int code = conn.getResponseCode();
			// Non-200 statuses and any exception, including parse errors, go to onFailed.
			if (code == 200) {

				InputStream is = conn.getInputStream();

				callback.onSuccess(ServerApi.parseMediaList(is));
			} else {
				callback.onFailed("网络请求失败");
			}

		} catch (Exception e) {
			callback.onFailed(e.getMessage());
		}
	}
}
