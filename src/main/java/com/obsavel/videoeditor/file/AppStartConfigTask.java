/*
 * Fetches the app-start configuration with one HTTP GET and reports the outcome to a
 * ResultListener from the worker thread. The request URL joins the ads server base, the app
 * language, the channel value read from app metadata, and the package name. Only a 200 response
 * whose JSON has ret equal to 1 counts as success, and the raw JSON string is passed on. Any other
 * ret, status or missing entity, and any exception, goes to onFailed with a fixed message.
 */
package com.obsavel.videoeditor.file;

import android.content.Context;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.dradelor.videoeditor.database.ConfigServer;

class AppStartConfigTask implements Runnable {

	private final Context context;
	private final ResultListener listener;

	AppStartConfigTask(Context ctx, ResultListener result) {
		this.context = ctx;
		this.listener = result;
	}

	@Override
	public void run() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream is = null;
		String packageName = VideoEditorApplication.packageName;
		String channelNo = FileUtil.getMetaDataValue(context, "UMENG_CHANNEL",
				"GOOGLEPLAY");
		// The URL ends at "channelNo=", so the channel and package name are appended when the
		// request is built below.
		String url = ConfigServer.getAdsUrl()
				+ "getAppStartCfg&osTpye=1&lang="
				+ VideoEditorApplication.lang + "&channelNo=";
		try {

			HttpClient client = new DefaultHttpClient();
			// Only the connection timeout is set, from the shared AppStartConfigLoader value of
			// 5000 ms; no read timeout is set here.
			client.getParams().setParameter("http.connection.timeout",
					AppStartConfigLoader.connectTimeout);
			HttpGet get = new HttpGet(url + channelNo + "&packageName="
					+ packageName);
			HttpResponse response = client.execute(get);
			// A non-200 status or a null entity is reported as a server connection failure.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					String json = EntityUtils.toString(entity);
					JSONObject rs = new JSONObject(json);
					// getInt throws if ret is missing or not numeric; the catch below then reports
					// it as a connection failure.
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
			// Every exception ends here, including one thrown by the listener's onSuccess, which
			// is then followed by an onFailed call.
			EdLog.logInfo("cxs", "e" + e.getMessage());
			listener.onFailed("连接服务器失败......");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
