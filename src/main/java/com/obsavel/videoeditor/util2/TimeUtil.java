/*
 * Wraps the system clock: millisecond readings, text formatting of a timestamp, and one stopwatch
 * shared by all callers.
 */
package com.obsavel.videoeditor.util2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	/**
	 * Each startTimer call overwrites this value. Calling getElapsedMillis before any startTimer
	 * returns milliseconds since the epoch, because it subtracts 0.
	 */
	private static long startTime = 0;
	/**
	 * 获取当前系统时间的毫秒数(1000毫秒=1秒)
	 * @return
	 */
	public static long getNowMillis()
	{
		return System.currentTimeMillis();
	}
	/**
	 * 格式化时间戳输出
	 * @param timestamp 时间戳
	 * @param isSimpleFormat  是否输出类似"2014-01-01 00:00:00"的格式
	 * @return
	 */
	public static String formatTime(long timestamp,boolean isSimpleFormat)
	{
		String pattern = "";
		if(isSimpleFormat)
		{
			pattern = "yyyy-MM-dd HH:mm:ss";
		}else
		{
			pattern = "yyyyMMddHHmmss";
		}
		// A new formatter is made on each call, using the default locale and time zone. The
		// compact pattern yields 14 digits.
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(new Date(timestamp));
	}
	/**
	 * 开始计时,记录开始的时间戳
	 */
	public static void startTimer()
	{
		startTime = getNowMillis();

	}
	/**
	 * 获得经过的毫秒数(1000毫秒=1秒)
	 * @return
	 */
	public static long getElapsedMillis()
	{
		return getNowMillis() - startTime;
	}
	/**
	 * 获取时间的毫秒数(1000毫秒=1秒)
	 * @return
	 */
	public static long getCurrentTimeMillis()
	{
		return System.currentTimeMillis();

	}
	
}
