/*
 * Entry points for the app's server calls. The paged lists, home adverts and media, run
 * AdvertFetcher or MediaListFetcher on a new thread, while likeMedia posts asynchronously through
 * HttpClient2 with a ResponseCallbackAdapter. reportDevice and queryUnlockerTime post on the
 * caller's thread. The parse helpers turn response streams into RecommendItem or ItemInfoBean
 * lists for the fetchers, and timeoutMs is the connect timeout those fetchers use.
 */
package com.obsavel.videoeditor.file;

import com.obsavel.videoeditor.VideoEditorApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.dradelor.videoeditor.database.ConfigServer;

import com.obsavel.videoeditor.net.HttpClient2;
import com.obsavel.videoeditor.net.JsonParams;
import com.obsavel.videoeditor.model.RecommendItem;
import com.obsavel.videoeditor.bean.ItemInfoBean;
import com.obsavel.videoeditor.tool.EdLog;

public class ServerApi {
	/**
	 * Connect timeout in milliseconds for AdvertFetcher and MediaListFetcher; they set no read
	 * timeout.
	 */
	static int timeoutMs = 10000;
	/**
	 * Shared static, overwritten by each likeMedia call.
	 */
	static String likeUrl = "";

	static ServerApi instance = new ServerApi();

	/**
	 * @param page
	 *            页数
	 * @param numPerPage
	 *            每页素材数
	 * @param listener
	 *            返回数据
	 */
	public static void loadHomeAdverts(int page, int numPerPage,
			ResultListener listener) {
		// Returns at once; the listener is called from the new thread.
		new Thread(new AdvertFetcher(page, numPerPage, listener)).start();
	}

	public static void loadMedia(final int page, final String appId,
			ResultListener listener) {
		new Thread(new MediaListFetcher(appId, page, listener)).start();
	}

	public static void likeMedia(String id, ResultListener listener) {
		likeUrl = ConfigServer.getHostUrl() + "/api/v1/medium/" + id
				+ "/like_media";

		// Token, language and OS type go into the JSON body rather than the url.
		JsonParams params = new JsonParams();

		params.addParam("access_token", ConfigServer.token);

		params.addParam("lang", VideoEditorApplication.language);
		params.addParam("osType", "1");

		ResponseListener listener2 = new ResponseCallbackAdapter(listener);

		HttpClient2.postAsync(likeUrl, params, listener2);
	}

	// 获取网络流所对应的字节
	public static byte[] readBytes(InputStream is) throws IOException {
		// Copies the stream in 1 KB chunks until read returns -1, then closes the stream it was
		// given.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;

		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}

		is.close();
		return baos.toByteArray();
	}

	public static void reportDevice(String token, ResultListener listener) {
		// Runs on the calling thread. The token argument is handed to HttpClient2.postForStream,
		// while ConfigServer.token, if set, goes URL-encoded into the path; a null or unreadable
		// response reports failure.
		String path = ConfigServer.getAdsUrl() + "reportDevice";

		if (ConfigServer.token != null && ConfigServer.token.length() > 0) {
			path += "&access_token=" + URLEncoder.encode(ConfigServer.token);
		}

		// Logs the base path without the token parameter.
		EdLog.logInfo("cxs", "path=" + ConfigServer.getAdsUrl() + "reportDevice");

		InputStream is = HttpClient2.postForStream(path, token);

		String jstring = readText(is);

		if (jstring != null) {
			listener.onSuccess(jstring);
		} else {
			listener.onFailed("Http request fail");
		}
	}

	public static void queryUnlockerTime(String token, ResultListener listener) {
		try {
			String path = ConfigServer.getAdsUrl() + "queryUnlockerTime";

			EdLog.logInfo("xxw", "reqUnlockerTime url=" + path);

			InputStream is = HttpClient2.postForStream(path, token);

			String jstring = readText(is);

			if (jstring != null) {
				JSONObject jsonObject = new JSONObject(jstring);
				int isUnlockerTime = jsonObject.getInt("is_unlocker");

				// An is_unlocker value of 1 means true, and any other number means false.
				boolean result = (isUnlockerTime == 1 ? true : false);

				listener.onSuccess(result);
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null body, a missing key, bad JSON or a request error all end here.
		listener.onFailed("Http request fail");
	}

	static List<RecommendItem> parseMediaList(InputStream is)
			throws IOException, JSONException {
		List<RecommendItem> items = new ArrayList<RecommendItem>();
		byte[] buffer = readBytes(is);

		String jstring = new String(buffer);

		EdLog.logInfo("cxs", "json=" + jstring);

		// The body must be a JSON array; each nested object (videos, images, likes, user) is read
		// as a string and parsed again.
		JSONArray userObj = new JSONArray(jstring);

		for (int i = 0; i < userObj.length(); i++) {
			RecommendItem item = new RecommendItem();
			JSONObject rowObj = userObj.getJSONObject(i);

			JSONObject cntObj = new JSONObject(rowObj.getString("videos"));
			JSONObject videoObj = new JSONObject(
					cntObj.getString("low_resolution"));
			// Only the low-resolution video and image urls are kept.
			item.video.setVideoUrl(videoObj.getString("url"));

			cntObj = new JSONObject(rowObj.getString("images"));
			JSONObject imageObj = new JSONObject(
					cntObj.getString("low_resolution"));
			item.video.setImageUrl(imageObj.getString("url"));

			item.video.setCreatedTime(rowObj.getLong("created_time"));

			item.video.setId(rowObj.getString("id"));

			item.video.setLink(rowObj.getString("link"));

			cntObj = new JSONObject(rowObj.getString("likes"));
			item.video.setLikeCount(cntObj.getString("count"));

			JSONObject userobj = new JSONObject(rowObj.getString("user"));
			item.user.setUsername(userobj.getString("username"));
			item.user.setProfilePicture(userobj.getString("profile_picture"));
			item.user.setFullName(userobj.getString("full_name"));
			item.user.setId(userobj.getString("id"));

			items.add(item);
		}

		return items;
	}

	static List<ItemInfoBean> parseAdverts(InputStream is) throws JSONException {
		List<ItemInfoBean> adverts = new ArrayList<ItemInfoBean>();
		String json = readText(is);

		JSONObject jObject = new JSONObject(json);
		int ret = jObject.getInt("ret");
		// Only ret == 1 yields items; any other value returns an empty list.
		if (ret == 1) {
			JSONArray advertkArray = jObject.getJSONArray("advertlist");
			for (int i = 0; i < advertkArray.length(); i++) {
				ItemInfoBean item = new ItemInfoBean();
				JSONObject rowObj = advertkArray.getJSONObject(i);
				// Server fields map across to differently named fields: id to type, name to title,
				// type to level, advert_activity to path, advert_url to url, and pic_url to
				// author.
				item.type = rowObj.getInt("id");
				item.title = rowObj.getString("name");
				item.level = rowObj.getInt("type");
				item.path = rowObj.getString("advert_activity");
				item.url = rowObj.getString("advert_url");
				item.author = rowObj.getString("pic_url");
				adverts.add(item);
			}
		}

		return adverts;
	}

	/**
	 * Reads UTF-8 text line by line and adds "\n" after each line, so non-empty text ends with a
	 * newline; returns null for a null stream or a read error.
	 */
	private static String readText(InputStream in) {
		String json = null;

		if (in != null) {
			try {
				StringBuilder buffer = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line).append("\n");
				}
				json = buffer.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return json;
	}
}
