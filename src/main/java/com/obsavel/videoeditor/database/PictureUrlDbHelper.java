/*
 * Opens the SQLite file at schema version 3 and, when the file is first created, builds the
 * picture URL table through PictureUrlStore.
 */
package com.obsavel.videoeditor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 图片URL数据库定义
 *
 */
class PictureUrlDbHelper extends SQLiteOpenHelper {

	public PictureUrlDbHelper(Context context, String name) {
		super(context, name, null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		PictureUrlStore.createTable(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
