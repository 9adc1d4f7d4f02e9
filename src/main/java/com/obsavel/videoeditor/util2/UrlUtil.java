/*
 * URL-encodes a string twice in UTF-8, so "/" becomes "%2F" and then "%252F".
 */
package com.obsavel.videoeditor.util2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtil {
	public static String doubleUrlEncode(String url)
			throws UnsupportedEncodingException {
		return URLEncoder
				.encode(URLEncoder.encode(url, "utf-8"), "utf-8");
	}

}
