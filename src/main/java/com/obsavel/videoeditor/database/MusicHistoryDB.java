/*
 * Keeps a history of used music in the music_history table and extends DatabaseHelper for its
 * connection and cleanup methods. Each public method opens a fresh handle and releases it,
 * together with its cursor, through closeResources in finally. Private converters map MusicInfo
 * fields to columns by name. saveMusicHistory inserts or updates by path, and getMusicHistory
 * pages through rows with the newest last_time first.
 */
package com.obsavel.videoeditor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obsavel.videoeditor.entity.MusicInfo;

import java.util.ArrayList;

public class MusicHistoryDB extends DatabaseHelper {

	public MusicHistoryDB(Context context) {
		super(context);
	}

	/**
	 * Columns are found by name, so this works for any query that selects all the listed columns;
	 * any nonzero type or isplay value becomes true.
	 */
	private MusicInfo readMusicFromCursor(Cursor cursor) {
		MusicInfo music = new MusicInfo();
		music.name = cursor.getString(cursor.getColumnIndex("name"));
		music.artist = cursor.getString(cursor.getColumnIndex("artist"));
		music.time = cursor.getString(cursor.getColumnIndex("time"));
		music.duration = cursor.getInt(cursor.getColumnIndex("duration"));
		music.albumArtist = cursor.getString(cursor
				.getColumnIndex("album_artist"));
		music.express = cursor.getString(cursor.getColumnIndex("express"));
		music.musicName = cursor.getString(cursor.getColumnIndex("music_name"));
		music.musicExpress = cursor.getString(cursor
				.getColumnIndex("music_express"));
		music.songId = cursor.getLong(cursor.getColumnIndex("song_id"));
		music.albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
		music.path = cursor.getString(cursor.getColumnIndex("path"));
		music.type = (cursor.getInt(cursor.getColumnIndex("type")) == 0 ? false
				: true);
		music.isplay = (cursor.getInt(cursor.getColumnIndex("isplay")) == 0 ? false
				: true);
		music.fileState = cursor.getInt(cursor.getColumnIndex("file_state"));
		music.last_time = cursor.getLong(cursor.getColumnIndex("last_time"));
		return music;
	}

	private ContentValues toContentValues(MusicInfo music) {
		ContentValues values = new ContentValues();
		values.put("name", music.name);
		values.put("artist", music.artist);
		values.put("time", music.time);
		values.put("duration", music.duration);
		values.put("album_artist", music.albumArtist);
		values.put("express", music.express);
		values.put("music_name", music.musicName);
		values.put("music_express", music.musicExpress);
		values.put("song_id", music.songId);
		values.put("album_id", music.albumId);
		values.put("path", music.path);
		values.put("type", music.type == false ? 0 : 1);
		// isplay is always stored as 0 whatever the object holds, while type is stored as 1 for
		// true and 0 for false.
		values.put("isplay", 0);
		values.put("file_state", music.fileState);
		values.put("last_time", music.last_time);
		return values;
	}

	public int getMusicHistoryCount() {
		// The query runs before the try, so a failure while opening or querying reaches the
		// caller; -1 is returned only if reading the count throws.
		SQLiteDatabase db = getReadableDb();
		Cursor cursor = db.query("music_history", null, null, null, null, null,
				null);
		try {
			return cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(db, cursor);
		}
		return -1;
	}

	/**
	 * 获取歌曲列表
	 * 
	 * @param startRow
	 *            开始行
	 */
	public ArrayList<MusicInfo> getMusicHistory(int startRow, int endRow) {
		ArrayList<MusicInfo> list = new ArrayList<MusicInfo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDb();
			// SQLite reads LIMIT a,b as offset a and row count b, so endRow acts as a page size:
			// startRow 20 and endRow 10 return the 21st to 30th rows by last_time descending.
			String sql = String.format(
					"select * from %s order by %s desc limit %d,%d",
					"music_history", "last_time", startRow, endRow);
			cursor = db.rawQuery(sql, null);

			for (int index = 0; index < cursor.getCount(); index++) {
				cursor.moveToPosition(index);
				MusicInfo music = readMusicFromCursor(cursor);
				list.add(music);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(db, cursor);
		}
		return list;
	}

	public void saveMusicHistory(MusicInfo music) {
		SQLiteDatabase db = getWritableDb();
		String sql_query = String.format(
				"select * from %s where path=?", 
				"music_history");
		// String.valueOf turns a null path into the text "null" for this lookup.
		Cursor cursor = db.rawQuery(sql_query,
				new String[] { String.valueOf(music.path) });
		ContentValues values = toContentValues(music);
		try {
			// A match updates every row with this path instead of adding a duplicate; the new
			// last_time then moves it to the top of getMusicHistory.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				db.update("music_history", values, " path = ? ",
						new String[] { music.path });
			} else {
				db.insert("music_history", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(db, cursor);
		}
	}
}
