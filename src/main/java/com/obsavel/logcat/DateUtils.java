package com.obsavel.logcat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time stamps for log folder, file and line names.
 */
class DateUtils {
	/** Today as "yyyy-MM-dd". */
	static String getDateString() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** Now as "yyyy-MM-dd HH:mm:ss.SSS". */
	static String getTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}
}
