package com.obsavel.videoeditor.net;

import com.obsavel.videoeditor.file.ResponseListener;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * POST helper over HttpURLConnection.
 */
public class HttpClient2 {
	private static final int TIMEOUT = 10000;

	/** Posts the params form-encoded on a new thread and reports code and body to listener. */
	public static void postAsync(final String url, final JsonParams params,
			final ResponseListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				byte[] body = null;
				try {
					StringBuilder form = new StringBuilder();
					for (NameValuePair pair : params.getParams()) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
								.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = post(url, form.toString(),
							"application/x-www-form-urlencoded");
					code = conn.getResponseCode();
					body = readAll(code < 400 ? conn.getInputStream() : conn.getErrorStream());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.onResponse(code, body);
				}
			}
		}).start();
	}

	/** Posts body as text; returns the response stream, or null on failure. */
	public static InputStream postForStream(String url, String body) {
		try {
			HttpURLConnection conn = post(url, body == null ? "" : body, "application/json");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static HttpURLConnection post(String url, String body, String contentType)
			throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return conn;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			in.close();
		}
		return bytes.toByteArray();
	}
}
