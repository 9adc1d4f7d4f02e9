package com.obsavel.videoeditor.tool;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Groups media store rows by album (bucket). Each item is "id&#path&#dateModified&#type", plus
 * "&#duration" for videos; albums with fewer than limit items are left out.
 */
public class CursorGrouper {
	public static Map<String, LinkedList<String>> groupByAlbum(int limit, Cursor cursor, String uriType) {
		Map<String, LinkedList<String>> groups = new LinkedHashMap<String, LinkedList<String>>();
		if (cursor == null) {
			return groups;
		}
		boolean isVideo = "video".equals(uriType);
		int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
		int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
		int timeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
		int bucketIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
		int durationIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
		while (cursor.moveToNext()) {
			String album = bucketIndex < 0 ? null : cursor.getString(bucketIndex);
			if (album == null) {
				album = "";
			}
			String item = cursor.getString(idIndex) + "&#" + cursor.getString(dataIndex) + "&#"
					+ cursor.getLong(timeIndex) + "&#" + uriType;
			if (isVideo && durationIndex >= 0) {
				item += "&#" + cursor.getLong(durationIndex);
			}
			LinkedList<String> items = groups.get(album);
			if (items == null) {
				items = new LinkedList<String>();
				groups.put(album, items);
			}
			items.add(item);
		}
		for (Iterator<LinkedList<String>> it = groups.values().iterator(); it.hasNext();) {
			if (it.next().size() < limit) {
				it.remove();
			}
		}
		return groups;
	}
}
