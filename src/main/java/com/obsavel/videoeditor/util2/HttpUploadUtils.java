package com.obsavel.videoeditor.util2;

import org.dradelor.videoeditor.database.ConfigServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Multipart upload of one file to the log upload address (SERVER_URL + "/log/upload").
 */
public class HttpUploadUtils {
	private static final String BOUNDARY = "----VideoEditorUploadBoundary";

	/**
	 * Sends the stream as form field fieldName named fileName; query is appended to the address.
	 * Returns the response body on HTTP 200, else null.
	 */
	public static String uploadFile(String query, InputStream in, String fieldName, String fileName) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ConfigServer.SERVER_URL
					+ "/log/upload?" + query).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fieldName
					+ "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream response = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((n = response.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			response.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
