/*
 * Fetches one page of the material list on a background thread and hands the result to the
 * activity's handler. It builds a GET query from the page, item count, material type and app
 * details, then sends it with Apache HttpClient and a 15-second connect timeout. On HTTP 200 with
 * a body, the raw text goes into activity.path. Message 1 follows when the JSON field "ret" is 1,
 * and message 2 follows otherwise. Any exception also sends message 2. A non-200 status or a
 * missing body sends no message at all.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.UrlUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.dradelor.videoeditor.database.ConfigServer;

/**
 * 从网络获取素材列表
 */
class MaterialListFetcher implements Runnable {

	final MaterialActivity activity;

	private final int page;
	private final int item;
	private final int materialType;

	MaterialListFetcher(MaterialActivity activity, 
			int page, int item, int materialType) {
		this.activity = activity;
		this.page = page;
		this.item = item;
		this.materialType = materialType;
	}

	@Override
	public void run() {
		// 获取列表
		try {
			String url = ConfigServer.getMaterialUrl() + "getMaterialList";
			// Only versionName goes through UrlUtil.doubleUrlEncode; the screen resolution is sent
			// as width*height, e.g. 1080*1920.
			url += "&pkgname=" + VideoEditorApplication.packageName + "&page="
					+ page + "&item=" + item + "&lang=" + VideoEditorApplication.lang
					+ "&osType=1&materialType=" + materialType + "&versionCode="
					+ VideoEditorApplication.versionCode + "&versionName="
					+ UrlUtil.doubleUrlEncode(VideoEditorApplication.versionName) + "&screenResolution="
					+ VideoEditorApplication.screenWidth + "*" + VideoEditorApplication.screenHeight;
			EdLog.logError("11111" , url);
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
			HttpGet get = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(get);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				if (null != entity) {
					// path is set before "ret" is checked, so after a failed reply it still holds
					// that body, and MaterialHandler's case 2 then keeps the empty view hidden.
					activity.path = EntityUtils.toString(entity);
					JSONObject json = new JSONObject(activity.path);
					if (json.getInt("ret") == 1) {
						EdLog.logError("MaterialActivity", "result"
								+ activity.path);
						activity.handler.sendEmptyMessage(1);
					} else {
						EdLog.logError("MaterialActivity", "获取失败,没有更新......");
						activity.handler.sendEmptyMessage(2);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			EdLog.logError("MaterialActivity", "连接服务器失败.....");
			activity.handler.sendEmptyMessage(2);
		}

	}
}
