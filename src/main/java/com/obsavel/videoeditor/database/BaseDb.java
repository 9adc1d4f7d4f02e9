package com.obsavel.videoeditor.database;

import android.content.Context;

/**
 * Base of the table access classes: holds the helper that opens the user database.
 */
public class BaseDb {
	protected DatabaseHelper dbHelper;

	public BaseDb(Context context) {
		dbHelper = new DatabaseHelper(context);
	}
}
