/*
 * Keeps a lasting map from picture id to download URL in one SQLite table. Each public operation
 * opens the shared static database handle, runs one statement and then closes it, so a handle
 * lives only for one call. openDatabase builds the helper lazily from the application context.
 * Writes also hold the static lock, which closeHelper takes too. initCacheDir separately prepares
 * the image cache directory on external storage.
 */
package com.obsavel.videoeditor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.util2.FileUtil;

public class PictureUrlStore {
	public static final byte[] lock = new byte[0];
	private static PictureUrlDbHelper dbHelper;
	private static SQLiteDatabase database;
	
	public static String cacheDir = "";
	
	/**
	 * 保存图片下载URL
	 * */
	public synchronized static long savePictureUrl(String picture_id,String picture_url) {
		// Stays -1 when either argument is null or empty, or when the replace throws, so callers
		// can test it for failure.
		long rowId = -1;
		if (picture_id != null && picture_url != null&& !picture_id.equals("") && !picture_url.equals("")) {
			ContentValues values = new ContentValues();
			values.put("picture_id", picture_id);
			values.put("picture_url", picture_url);

			try {
				synchronized (lock) {
					openDatabase();
					// Both columns are unique, so the replace deletes any row that conflicts on
					// either the id or the URL; saving a URL already stored under another id
					// removes that other row.
					rowId = database.replaceOrThrow("pictureurl", null, values);
				}
			} catch (Exception e) {
				
			}
			closeDatabase();
		}
		return rowId;
	}

	/**
	 * 获取图片下载的URL
	 * */
	public synchronized static String getPictureUrl(String picture_id) {
		if (picture_id != null && !picture_id.equals("")) {
			Cursor cursor = null;
			try {
				String url = null;
				
				openDatabase();
				cursor = database.query("pictureurl", new String[] { "picture_url" }, "picture_id =? ", new String[] { picture_id }, null, null, null);
				if (cursor.isClosed()) {
					return null;
				}
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					url = cursor.getString(cursor.getColumnIndex("picture_url"));
					return url;
				} else {
					return null;
				}
			} catch (Exception e) {
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// Runs on every return path, so each lookup closes the cursor and then the handle.
				closeDatabase();
			}
		} else {
			return null;
		}
	}

	public static synchronized void deletePictureUrl(String picture_id) {
		if (picture_id != null && !"".equals(picture_id)) {
			synchronized (lock) {
				openDatabase();
				database.delete("pictureurl", "picture_id = ?", new String[] { picture_id });
				closeDatabase();
			}
		}
	}

	public static void openDatabase() {
		if (database == null) {
			if (dbHelper == null) {
				dbHelper = new PictureUrlDbHelper(VideoEditorApplication.appContext, "xvideocache");
				database = dbHelper.getWritableDatabase();
			} else {
				database = dbHelper.getWritableDatabase();
			}
		}
	}

	public static void closeDatabase() {
		if (database != null) {
			database.close();
			// Clearing the field makes the next openDatabase get a handle from the helper instead
			// of reusing a closed one.
			database = null;
		}
	}

	public static void closeHelper() {
		synchronized (lock) {
			if (dbHelper != null) {
				try {
					dbHelper.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 建表
	 * 
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE "
				+ "pictureurl"
				+ " ( "
				+ "picture_id"
				+ " TEXT PRIMARY KEY UNIQUE NOT NULL, "
				+ "picture_url"
				+ " TEXT UNIQUE NOT NULL ); ";
		
		db.execSQL(sql);
	}
	
	/**
     * 初始化缓存目录
     * 
     * @param act
     */
    public static void initCacheDir(Context act) {
        // 获取储存卡的状态
        String state = Environment.getExternalStorageState();
        // 储存卡是否可用
        if (Environment.MEDIA_MOUNTED.equals(state)) {
        	// Runs only when external storage is mounted; otherwise cacheDir keeps whatever value
        	// it already had.
        	cacheDir = PathUtils.getImageCacheDir();
            FileUtil.makeDirs(cacheDir);
        } 
        
    }
    	
}
