/*
 * Builds and migrates the app's user database schema and hands out connections to it. onCreate
 * creates the download log table, the draft box table with its index, and a music history table
 * whose SQL text comes from the "music_history" property, then records version 3 against
 * dbFilePath. onUpgrade runs only the steps that are newer than the old version. Each call to
 * getReadableDb or getWritableDb opens a fresh handle through openDatabase and keeps the latest
 * one in a field; subclasses release a handle and cursor through closeResources.
 */
package com.obsavel.videoeditor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.util2.FileUtil;

public class DatabaseHelper {
	public static final String dbFilePath = PathUtils.getDatabasesDir()
			+ "VideoShowUserDB.dat";
	private SQLiteDatabase database;
	private Context context;

	public DatabaseHelper(Context context) {
		this.context = context;
	}

	public void onCreate(SQLiteDatabase db) {
		if (db != null) {
			createFiledownlogTable(db);
			createDraftboxTables(db);
			db.execSQL(PrefsHelper.getProperty("music_history"));
			FileUtil.saveDbVersion(dbFilePath, 3);
		}
	}

	/**
	 * Steps are cumulative: going from version 1 to 3 skips the download log step, runs the draft
	 * box and music history steps, and records 3. Nothing happens when oldVersion is not below
	 * newVersion.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (db != null) {
			if (oldVersion < newVersion) {
				if (oldVersion <= 0) {
					createFiledownlogTable(db);
				}
				if (oldVersion <= 1) {
					createDraftboxTables(db);
				}
				if (oldVersion <= 2) {
					db.execSQL(PrefsHelper.getProperty("music_history"));
				}
				FileUtil.saveDbVersion(dbFilePath, newVersion);
			}
		}
	}

	/**
	 * Ending the transaction has its own try, so a failure there, such as when no transaction was
	 * begun, still lets the database and cursor close.
	 */
	protected synchronized void closeResources(SQLiteDatabase db, Cursor cursor) {
		try {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception e) {
				}
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call opens a new handle on the ".db" file and overwrites the stored field; null is
	 * returned if opening fails.
	 */
	public SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		try {
			database = SQLiteDatabase.openOrCreateDatabase(PathUtils
					.getDatabasesDir()
					+ "VideoShowUserDB.db", null);
			db = database;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}

	public void createFiledownlogTable(SQLiteDatabase db1) {
		if (db1 != null) {
			// material_id is the primary key, so a replace keyed on it swaps out the whole row for
			// that material.
			db1.execSQL("CREATE TABLE IF NOT EXISTS filedownlog ("
					+"material_id INTEGER PRIMARY KEY not null, "
					+ "downpath VARCHAR(256), "
					+ "savepath VARCHAR(256), " 
					+ "icon VARCHAR(256),"
					+ "savename VARCHAR(256), " 
					+"material_name VARCHAR(256), " 
					+"material_type INTEGER," 
					+"material_vercode INTEGER,"
					+ "material_price DOUBLE,"+ "material_paper VARCHAR(256)," + "material_detail VARCHAR(2000),"
					+ "material_pub_time VARCHAR(100)," + "material_is_new INTEGER,"
					+ "material_pic VARCHAR(256)," + "material_sort INTEGER,"+ "item_list VARCHAR(3000)," + "is_first_url INTEGER,"
					+ "filesize INTEGER, " 
					+ "downlength INTEGER, " 
					+ "downstate INTEGER,"
					+ "downstateheader INTEGER)"

			);
		}

	}

	public SQLiteDatabase getWritableDb() {
		return openDatabase();
	}

	public void createDraftboxTables(SQLiteDatabase db) {
		if (db != null) {
			// 草稿箱
			String CREATE_EDPRJ_SQL = "CREATE TABLE IF NOT EXISTS drafbox_prj ("
					+ "draf_id INTEGER primary key autoincrement, "
					+ "file_path VARCHAR(256), "
					+ "editor_time BIGINT(30),"
					+ "show_pic_path VARCHAR(256), "
					+ "show_time BIGINT(30))";
			db.execSQL(CREATE_EDPRJ_SQL);
			db.execSQL("CREATE INDEX IF NOT EXISTS index_drafboxprj_showtime on drafbox_prj (show_time)");
		}
	}

	public SQLiteDatabase getReadableDb() {
		return openDatabase();
	}

}
