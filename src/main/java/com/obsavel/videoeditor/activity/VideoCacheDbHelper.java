/*
 * Wraps a SQLite database named uniplayer with four tables: cached video metadata, a private media
 * list, per-user like states, and a single installation id. Every public read and write opens the
 * shared handle through openDatabase and releases it through closeDatabase, so no method keeps the
 * database open after it returns. Video metadata is keyed by the hashCode of the video path. Like
 * states are keyed by url, user id and owner together. Most read and write methods catch
 * exceptions and return a default, such as 0, null or an unchanged list, rather than failing.
 */
package com.obsavel.videoeditor.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class VideoCacheDbHelper extends SQLiteOpenHelper {

	/**
	 * Kept from the constructor; the helper's own code does not read it.
	 */
	Context context = null;
	public final String likesTable = "table_likes";

	public final String installTable = "installation";

	public VideoCacheDbHelper(Context context) {
		// The database is opened at version 2. Raising this number makes onUpgrade drop the cache,
		// private list and likes tables and rebuild the schema.
		super(context,"uniplayer", null, 2);
		this.context = context;
	}

	/**
	 * Null while closed. openDatabase fills it and closeDatabase closes it and sets it back to
	 * null.
	 */
	public SQLiteDatabase database = null;

	private String getDropLikesSql() {
		return "drop table if exists table_likes";
	}

	private String getCreateLikesSql() {
		return "create table table_likes(id integer primary key autoincrement,"
				+ "videourl text,likestate integer,userid text," +
						"videoowner text)";
	}

	private String getDropInstallationSql() {
		return "drop table if exists installation";
	}

	private String getCreateInstallationSql() {
		return "create table installation(id integer primary key autoincrement,"
				+ "installation text)";
	}

	/**
	 * Returns the stored state for the url, user and owner triple, or 0 when no row matches, the
	 * cursor is null, or the query throws.
	 */
	public int getLikeState(String videoUrl, String userId, String videoowner) {
		int likeState = 0;
		openDatabase();
		String[] args = { videoUrl, userId, videoowner };

		try {
			Cursor cursor = database.query(likesTable, null,
					"videourl=? AND userid=? AND videoowner=?", args, null,
					null, null);

			if (cursor == null)
				return likeState;
			// Acts as a single check: only the first matching row is read before the loop breaks.
			while (cursor.getCount() > 0) {
				cursor.moveToFirst();
				likeState = cursor.getInt(cursor.getColumnIndex("likestate"));
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return likeState;
	}

	/**
	 * videoName must be the hashCode of the video path, matching the key saveVideoInfo writes.
	 */
	public MediaInfo getVideoInfo(int videoName) {
		MediaInfo mi = null;
		openDatabase();

		Cursor cursor = database.query("videoInfoCache", null,
				"video_name==" + videoName, null, null, null, null);

		if (cursor == null) {
			closeDatabase();
			return mi;
		}

		try {
			// Only the first matching row is read. Any exception while reading columns makes the
			// method return null instead of a partly filled result.
			if (cursor.moveToNext()) {
				mi = new MediaInfo();
				mi.size = cursor.getInt(cursor.getColumnIndex("video_size"));
				mi.thumbnailPath = cursor.getString(cursor.getColumnIndex("thumbnail_url"));
				mi.scale = cursor.getString(cursor.getColumnIndex("video_scale"));
				mi.frameRate = cursor.getString(cursor.getColumnIndex("video_framerate"));
				mi.codeRate = cursor.getString(cursor.getColumnIndex("video_bitrate"));
				mi.time = cursor.getString(cursor.getColumnIndex("video_duration"));
			}
		} catch (Exception e) {
			mi = null;
		} finally {
			cursor.close();
			closeDatabase();
		}
		return mi;
	}

	/**
	 * Reuses an open handle, otherwise opens a writable one.
	 */
	public void openDatabase() {
		if (database == null) {
			database = getWritableDatabase();
		}
	}

	/**
	 * Called when the database file is first created, and again by onUpgrade after its drops. It
	 * builds the cache, private list, likes and installation tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {
		arg0
				.execSQL("CREATE TABLE  IF NOT EXISTS videoInfoCache(_id INTEGER PRIMARY " +
						"KEY autoincrement,video_name INTEGER,video_size INTEGER" +
						",video_duration TEXT,video_scale TEXT,thumbnail_url TEXT,video_framerate TEXT,video_bitrate" +
						" TEXT)");
		arg0
				.execSQL("CREATE TABLE  IF NOT EXISTS privateList(_id INTEGER PRIMARY KEY autoincrement," +
						"video_name INTEGER,video_size INTEGER,video_namereal TEXT,video_path TEXT,thumbnail_url TEXT," +
						"mime_type TEXT)");
		arg0.execSQL(getCreateLikesSql());
		arg0.execSQL(getCreateInstallationSql());
	}
	public void saveVideoInfo(MediaInfo mInfo) {
		openDatabase();
		// The path's hashCode becomes the lookup key that getVideoInfo matches on.
		int videoName = mInfo.path.hashCode();
		ContentValues cv = new ContentValues();
		cv.put("video_name", videoName);
		// The size is cast to int before storing, so only values within int range are stored
		// unchanged.
		cv.put("video_size", (int)mInfo.size);
		cv.put("thumbnail_url",mInfo.thumbnailPath);
		cv.put("video_scale",mInfo.scale);
		cv.put("video_framerate",mInfo.frameRate);
		cv.put("video_bitrate",mInfo.codeRate);
		cv.put("video_duration",mInfo.time);
		// Each call inserts a new row without checking for an existing one, and getVideoInfo
		// returns the first row found for a key.
		database.insert("videoInfoCache", null, cv);
		closeDatabase();
	}

	public void saveInstallation(String insid) {
		// A null id is ignored and leaves the stored id untouched.
		if (insid == null)
			return;

		openDatabase();

		try {
			// Dropping and recreating the table before the insert leaves only the newest id, so
			// getInstallation's first row is that one.
			database.execSQL(getDropInstallationSql());
			database.execSQL(getCreateInstallationSql());

			ContentValues cv = new ContentValues();
			cv.put("installation", insid);
			database.insert(installTable, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	public void saveLikeState(String url, int state, String userid,
			String videoowner) {
		openDatabase();

		// The lookup includes the state, so a row with a different state is not found; the
		// update below then finds it by url, user and owner.
		String[] args = { url, (new StringBuilder()).append(state).toString(),
				userid, videoowner };

		try {
			Cursor cursor = database
					.query(likesTable, null,
							"videourl=? AND likestate=? AND userid=? AND videoowner=?",
							args, null, null, null);

			// A null cursor ends the call without writing anything.
			if (cursor == null) {
				closeDatabase();
				return;
			}

			ContentValues cv = new ContentValues();
			cv.put("videourl", url);
			cv.put("likestate", state);
			cv.put("userid", userid);
			cv.put("videoowner", videoowner);

			String[] whereArgs = { url, userid, videoowner };
			// The update matches without the state and overwrites every row for that url, user
			// and owner; a row is inserted only when none exists for them.
			if (database.update(likesTable, cv,
					"videourl=?  AND userid=? AND videoowner=?", whereArgs) == 0) {
				database.insert(likesTable, null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Drops the cache, private list and likes tables, then calls onCreate to build the schema
	 * again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		arg0.execSQL("drop table if exists videoInfoCache");
		arg0.execSQL("drop table if exists privateList");
		arg0.execSQL(getDropLikesSql());
		onCreate(arg0);
	}
	/**
	 * Appends one entry per privateList row to the caller's list, decoding each thumbnail from its
	 * stored file path. An exception stops the loop silently, and rows already added stay in the
	 * list.
	 */
	public void loadPrivateList(ArrayList<MediaInfo> figmiList) {
		openDatabase();
		Cursor cursor = database.query("privateList", null,null, null, null, null, null);

		if (cursor == null) {
			closeDatabase();
			return;
		}
		try {
			while (cursor.moveToNext()) {
				MediaInfo mediaInfo=new MediaInfo();
				mediaInfo.thumbnailPath=cursor.getString(cursor.getColumnIndex("thumbnail_url"));
				mediaInfo.thumbnail=BitmapFactory.decodeFile(mediaInfo.thumbnailPath);
				mediaInfo.title=cursor.getString(cursor.getColumnIndex("video_namereal"));
				mediaInfo.mimeType=cursor.getString(cursor.getColumnIndex("mime_type"));
				mediaInfo.path=cursor.getString(cursor.getColumnIndex("video_path"));
				mediaInfo.size=cursor.getLong(cursor.getColumnIndex("video_size"));
				figmiList.add(mediaInfo);
			}
		} catch (Exception e) {

		} finally {
			if (figmiList.size()>0){
			}

			cursor.close();
			closeDatabase();
		}


	}
	/**
	 * Also clears the field, so the next openDatabase opens a fresh handle.
	 */
	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Returns the first stored id, or null when the table is empty or the query throws. The
	 * finally block closes the cursor and database even on the early return.
	 */
	public String getInstallation() {

		openDatabase();

		Cursor cursor = null;
		try {
			cursor = database.query(installTable, null, null, null, null, null,
					null);

			while (cursor.moveToNext()) {
				String installation = cursor.getString(cursor
						.getColumnIndex("installation"));
				return installation;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return null;
	}
}
