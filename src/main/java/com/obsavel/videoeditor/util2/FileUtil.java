package com.obsavel.videoeditor.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * File and bitmap helpers shared by the whole app.
 */
public class FileUtil {
	/** Hidden data folder of the app on the primary storage. */
	public static final String installationFilePath = getBaseDir() + File.separator + "INSTALLATION";

	public static String getBaseDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ ".1Videoshow";
	}

	public static String getRootPath() {
		return getBaseDir();
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean fileExists(String path) {
		return exists(path);
	}

	/** A path is usable when it names an existing, non-empty file. */
	public static boolean isUsablePath(String path) {
		return exists(path) && new File(path).length() > 0;
	}

	public static long getFileSize(String path) {
		return path == null ? 0 : new File(path).length();
	}

	public static boolean makeDirs(String path) {
		File dir = new File(path);
		return dir.exists() || dir.mkdirs();
	}

	/** Creates the base folder. */
	public static boolean makeDirs() {
		return makeDirs(getBaseDir());
	}

	public static boolean createDirs(String path) {
		return makeDirs(path);
	}

	public static boolean createDirectory(String path) {
		return makeDirs(path);
	}

	public static boolean deleteFile(File file) {
		return file != null && file.exists() && file.delete();
	}

	public static boolean deleteFile(String path) {
		return path != null && deleteFile(new File(path));
	}

	public static boolean delete(String path) {
		return deleteFile(path);
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean deleteAll(String path) {
		return path != null && deleteTree(new File(path));
	}

	private static boolean deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		return file.delete();
	}

	/** Adds the files (and, with recursive, the folders walked) under dir to the lists. */
	public static void listFiles(List<String> fileList, List<String> dirList, String dir,
			boolean recursive) {
		File[] files = dir == null ? null : new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				dirList.add(file.getAbsolutePath());
				if (recursive) {
					listFiles(fileList, dirList, file.getAbsolutePath(), true);
				}
			} else {
				fileList.add(file.getAbsolutePath());
			}
		}
	}

	/** Name after the last separator. */
	public static String getFileName(String path) {
		return path == null ? null : path.substring(path.lastIndexOf(File.separatorChar) + 1);
	}

	/** Extension without the dot, lower case; "" when there is none. */
	public static String getExtension(String path) {
		String name = getFileName(path);
		if (name == null || name.lastIndexOf('.') < 0) {
			return "";
		}
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
	}

	public static String getFileExtension(String path) {
		return getExtension(path);
	}

	public static String removeExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	public static boolean copyFile(String from, String to) {
		try {
			return copyStream(new FileInputStream(from), to);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Copies raw resource rawId to the file path, making its folder. */
	public static boolean copyRawFile(Context context, String path, int rawId) {
		try {
			return copyStream(context.getResources().openRawResource(rawId), path);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean copyStream(InputStream in, String to) throws Exception {
		File target = new File(to);
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return true;
	}

	/** Writes the database schema version beside the database. */
	public static void saveDbVersion(String path, int version) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			out.write(String.valueOf(version).getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Meta-data string of the application, or defValue when absent. */
	public static String getMetaDataValue(Context context, String name, String defValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(name) != null) {
				return String.valueOf(info.metaData.get(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defValue;
	}

	public static Bitmap decodeFile(String path, BitmapFactory.Options opt) {
		try {
			return BitmapFactory.decodeFile(path, opt);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap decodeResource(Context context, int resId) {
		try {
			return BitmapFactory.decodeResource(context.getResources(), resId);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Saves bitmap as JPEG (PNG for a ".png" path) at the given quality. */
	public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Draws foreground stretched over a copy of background; with recycle the background is
	 * recycled.
	 */
	public static Bitmap combineBitmaps(Bitmap background, Bitmap foreground, boolean recycle) {
		if (background == null) {
			return null;
		}
		Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
		if (foreground != null) {
			new Canvas(result).drawBitmap(foreground, null,
					new Rect(0, 0, result.getWidth(), result.getHeight()), null);
		}
		if (recycle) {
			background.recycle();
		}
		return result;
	}
}
