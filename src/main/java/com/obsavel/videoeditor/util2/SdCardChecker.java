package com.obsavel.videoeditor.util2;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the storages: "sdCard" is the primary external storage, "externalSdCard" a removable card
 * named by SECONDARY_STORAGE, when mounted.
 */
public class SdCardChecker {
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static Map<String, File> getStorageMap() {
		Map<String, File> map = new HashMap<String, File>();
		File primary = Environment.getExternalStorageDirectory();
		if (isSdCardAvailable()) {
			map.put("sdCard", primary);
		}
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			for (String path : secondary.split(File.pathSeparator)) {
				File dir = new File(path);
				if (dir.isDirectory() && dir.canWrite() && !dir.equals(primary)) {
					map.put("externalSdCard", dir);
					break;
				}
			}
		}
		return map;
	}

	public static Map<String, File> getSdCardMap() {
		return getStorageMap();
	}
}
