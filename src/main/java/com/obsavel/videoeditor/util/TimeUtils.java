/*
 * Date formatting helpers using the default time zone. Each call builds its own SimpleDateFormat,
 * so no formatter is shared between threads.
 */
package com.obsavel.videoeditor.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	public static long nowMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * isFormat selects the dashed yyyy-MM-dd HH:mm:ss pattern; otherwise the 14-digit
	 * yyyyMMddHHmmss form is used.
	 */
	public static String formatTime(long timeLong, boolean isFormat) {
		String template = "yyyyMMddHHmmss";
		if (isFormat) {
			template = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sfTime = new SimpleDateFormat(template);
		return sfTime.format(new Date(timeLong));
	}

	public static String formatDateDotted() {
		Date date = new Date();
		return new SimpleDateFormat("yyyy.MM.dd").format(date);
	}
}
