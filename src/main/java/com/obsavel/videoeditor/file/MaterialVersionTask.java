/*
 * Requests the material version info for the current language with one HTTP GET and reports to a
 * ResultListener from the worker thread. A 200 response whose JSON has ret equal to 1 passes the
 * raw JSON string to onSuccess. Any other ret, a non-200 status, a null entity or any exception
 * goes to onFailed with a fixed message.
 */
package com.obsavel.videoeditor.file;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.dradelor.videoeditor.database.ConfigServer;

class MaterialVersionTask implements Runnable {

	private final ResultListener listener;

	MaterialVersionTask(ResultListener result) {
		this.listener = result;
	}

	@Override
	public void run() {
		String url = ConfigServer.getMaterialUrl() + "getMaterialVer&lang="
				+ VideoEditorApplication.lang + "&osTpye=1&materialType=1";
		try {
			HttpClient client = new DefaultHttpClient();
			// Uses MaterialUpdater's own 5000 ms connection timeout, set separately from the
			// app-start config timeout.
			client.getParams().setParameter("http.connection.timeout",
					MaterialUpdater.connectTimeout);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			// A non-200 status or a null entity is reported as a server connection failure.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					String json = EntityUtils.toString(entity);
					JSONObject rs = new JSONObject(json);
					// A missing or non-numeric ret makes getInt throw, and the failure is reported
					// from the catch.
					if (rs.getInt("ret") == 1) {
						listener.onSuccess(json);
					} else {
						listener.onFailed("获取失败,没有更新......");
					}
				} else {
					listener.onFailed("连接服务器失败......");
				}
			} else {
				listener.onFailed("连接服务器失败......");
			}
		} catch (Exception e) {
			// This catch also runs if onSuccess throws, so onFailed can follow an onSuccess call.
			EdLog.logInfo("cxs", "e" + e.getMessage());
			listener.onFailed("连接服务器失败......");
		}
	}

}
