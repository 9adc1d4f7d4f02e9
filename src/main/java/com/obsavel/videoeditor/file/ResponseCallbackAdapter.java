/*
 * Adapts a raw HTTP response to a ResultListener. A body with a status from 200 to 300 inclusive
 * is checked to parse as a JSON object and then passed on as the raw string; any other status
 * gives onFailed a fixed message.
 */
package com.obsavel.videoeditor.file;

import org.json.JSONException;
import org.json.JSONObject;

import com.obsavel.videoeditor.tool.EdLog;

class ResponseCallbackAdapter implements ResponseListener {

	private final ResultListener callback;

	ResponseCallbackAdapter(ResultListener callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(int responseCode, byte[] response) {
        EdLog.logInfo("cxs", "responseCode="+responseCode);
		if (responseCode >= 200 && responseCode <= 300) {
			// 通知回调JSON数据
			String jstring = new String(response);

            EdLog.logInfo("cxs", "jstring="+jstring);

			try {
				JSONObject jsonResp = new JSONObject(jstring);

			} catch (JSONException e) {
				callback.onFailed("数据解析错误");
				e.printStackTrace();
				return;
			}

			callback.onSuccess(jstring);
		} else {
			callback.onFailed("请求失败");
		}
	}
}
