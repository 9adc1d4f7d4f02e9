package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The language setting: index 0 follows the system, 1 is English. Stored with PrefsHelper.
 */
public class ConfigHelper {
	public static int getLanguageIndex(Context context) {
		try {
			return Integer.parseInt(PrefsHelper.getPreferenceString(context, "language_index"));
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean setLanguageIndex(Context context, int index) {
		return PrefsHelper.saveString(context, "language_index", index + "");
	}

	public static boolean setLanguageChanged(Context context, boolean changed) {
		return PrefsHelper.saveString(context, "language_changed", changed + "");
	}

	public static boolean isLanguageSettingEnabled() {
		return true;
	}

	/** Applies the stored language to the application resources. */
	public static void loadConfig(Context context) {
		if (getLanguageIndex(context) == 1) {
			Configuration config = context.getResources().getConfiguration();
			config.locale = Locale.ENGLISH;
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		}
	}
}
