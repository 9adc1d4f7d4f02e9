package com.obsavel.videoeditor;

import android.content.Context;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PrefsHelper;

/**
 * 片头水印的文字 (视频标题) 和导演名, 保存在设置中.
 */
public class AppUtil {

	/** 未设置时为默认水印名 */
	public static String getDirectorName(Context context) {
		String name = PrefsHelper.getPreferenceString(context, "watermark_director_name");
		return name.length() > 0 ? name : context.getString(R.string.watermark_name);
	}

	public static void setDirectorName(Context context, String name) {
		PrefsHelper.saveString(context, "watermark_director_name", name);
	}

	public static String getWatermarkText(Context context) {
		return PrefsHelper.getPreferenceString(context, "watermark_text");
	}

	public static void setWatermarkText(Context context, String text) {
		PrefsHelper.saveString(context, "watermark_text", text);
	}
}
