/*
 * Sends one encrypted POST request per thread run and hands the server's reply to a listener.
 * run() looks up the URL by the parameter's action ID, turns the parameter data into JSON,
 * encrypts it with Triple DES under a key from DesKeyUtil, and writes the bytes as an octet-stream
 * body. On HTTP 200 the body is read in 1024-byte chunks, and each chunk size goes to the optional
 * progress UI; any other status gives an empty string. The `notified` flag ensures the listener is
 * called at most once, including when an exception follows the callback.
 */
package com.obsavel.VsCommunity.Api;

import security.crypto.des.util.DesKeyUtil;
import security.crypto.des.util.TripleDes;

import com.obsavel.videoeditor.tool.EdLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * VsCommunityHttpRequestThread POST 方式请求
 */
public class VsCommunityHttpRequestThread extends Thread {

	/**
	 * Must be non-null before run() starts, since run() reads both the action ID and the data from
	 * it.
	 */
	private VsCommunityRequestParam param = null;
	private VSAsyncRequestEntity.ResponseListener _responseListener;
	/**
	 * Only the three-argument constructor sets this; when it is null, getResponse() reads the body
	 * without progress callbacks.
	 */
	private VSCommunityUI _VideoShowUpdateUI = null;
	private static final String TAG = "VsCommunityHttpRequestThread";
	public static final String METHOD_POST = "POST";
	public static final int HTTP_OK = 200;
	/**
	 * Milliseconds, applied only through setConnectTimeout, so it limits connecting but not
	 * reading the response.
	 */
	public static final int TIME_OUT = 30000;

	/**
	 * 实例化VsCommunityHttpRequestThread
	 * 
	 * @param param
	 * @param _responseListener
	 */
	public VsCommunityHttpRequestThread(VsCommunityRequestParam param,
			VSAsyncRequestEntity.ResponseListener _responseListener) {
		this.param = param;
		this._responseListener = _responseListener;
	}

	/**
	 * 实例化VsCommunityHttpRequestThread
	 * 
	 * @param param
	 * @param _VideoShowUpdateUI
	 * @param _responseListener
	 */
	public VsCommunityHttpRequestThread(VsCommunityRequestParam param,
			VSCommunityUI _VideoShowUpdateUI,
			VSAsyncRequestEntity.ResponseListener _responseListener) {
		this.param = param;
		this._responseListener = _responseListener;
		this._VideoShowUpdateUI = _VideoShowUpdateUI;
	}

	/**
	 * 读取服务器响应内容
	 * 
	 * @param inputStream
	 * @return 响应字符串, 输入流为空时返回空字符串
	 */
	private String getResponse(InputStream inputStream) throws IOException {

		// run() passes null for any non-200 status, so this branch is what produces the empty
		// response in that case.
		if (inputStream != null) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] temp = new byte[1024];
			int len;

			int downLoadSize = 0;
			while ((len = inputStream.read(temp)) != -1) {
				buffer.write(temp, 0, len);
				// Each call reports only the size of the latest chunk, not a running total: a
				// 2500-byte body reports 1024, 1024, then 452.
				if (_VideoShowUpdateUI != null) {
					_VideoShowUpdateUI.OnVideoShowUpdateUI(len);
				}
				downLoadSize += len;
				EdLog.logError("VsCommunityHttpRequestThread downLoad size",
						String.valueOf(downLoadSize));
			}

			byte[] data = buffer.toByteArray();
			// Decoded with the platform default charset, because no charset argument is passed.
			return new String(data);
		} else {
			EdLog.logDebug("error", "inStream is null");
			return "";
		}

	}

	/**
	 * 请求异常时返回给监听者的响应内容, 与非200响应一致
	 */
	private String getResponseOnError() {
		// Matches what a non-200 status yields, so the listener sees "" in both cases.
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		super.run();
		String url = VSCommunityConfig.getserveurlByActionID(param
				.getActionID());
		EdLog.logError(TAG, "post =====>" + url);
		// Set just before the callback, so an exception thrown by the callback itself does not
		// lead the catch block to call it again.
		boolean notified = false;
		try {
			String privateKey = DesKeyUtil.generateKey("YOUR_KEY_SEED", 3, "UTF-8");
			String paraJson = param.getDataToString();
			System.out.println("paraJson length[" + paraJson.length() + "]");

			// The key string's UTF-8 bytes are used directly as the Triple DES key material.
			byte[] threeDesValue = TripleDes.encrypt(privateKey.getBytes("UTF-8"), paraJson
					.getBytes("UTF-8"));
			System.out.println("threeDesValue[" + new String(threeDesValue, "utf-8")
					+ "]");
			HttpURLConnection urlConnection;
			URL connect = new URL(url);
			urlConnection = (HttpURLConnection) connect.openConnection();

			urlConnection.setConnectTimeout(TIME_OUT);
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);

			urlConnection.setRequestMethod(METHOD_POST);
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			// The length is that of the ciphertext, not of the JSON, because the ciphertext is
			// what is written.
			urlConnection.setRequestProperty("Content-Length",
					String.valueOf(threeDesValue.length));

			urlConnection.setRequestProperty("Content-Type",
					"application/octet-stream");

			// All request properties must be set before this point; setting them after connecting
			// throws IllegalStateException.
			urlConnection.connect();
			DataOutputStream outStream = new DataOutputStream(
					urlConnection.getOutputStream());
			outStream.write(threeDesValue);
			outStream.flush();
			outStream.close();

			String response = null;

			// Only status 200 counts as success; every other code, including other 2xx codes,
			// gives an empty response.
			if (urlConnection.getResponseCode() == HTTP_OK) {
				InputStream inStream = urlConnection.getInputStream();
				// available() is only an estimate of the bytes readable without blocking, so this
				// log is not the full body size.
				EdLog.logError("VsCommunityHttpRequestThread filesize size",
						String.valueOf(inStream.available()));
				response = getResponse(inStream);
				System.out.println("连接成功，response[" + response + "]");
			} else {
				response = getResponse(null);
				System.out.println("连接失败，response[" + response + "]");
			}

			// With no listener, the response is dropped after the log line.
			if (_responseListener == null) {
				EdLog.logError(TAG,
						"VsCommunityHttpRequestThread _responseListener error by not init");
			} else {
				notified = true;
				_responseListener.ResponseCallBack(response);
			}

		} catch (Exception err) {
			err.printStackTrace();
			EdLog.logError(TAG, "VsCommunityHttpRequestThread Exception");
			// The listener is called here only if the exception came before the callback ran.
			if (!notified && _responseListener != null) {
				_responseListener.ResponseCallBack(getResponseOnError());
			}
		}
	}
}
