package com.obsavel.videoeditor.util2;

/**
 * Key of a file path, used to mark the music item that belongs to a path.
 */
public class PathKeyUtils {
	public static String getPathKey(String path) {
		return Md5Util.md5(path);
	}
}
