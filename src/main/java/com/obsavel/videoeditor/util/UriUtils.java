/*
 * Turns media URIs into filesystem path strings. It either queries the MediaStore DATA column or
 * rewrites sdcard file URIs onto the external storage directory.
 */
package com.obsavel.videoeditor.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class UriUtils {

	/**
	 * Returns the DATA value of the first row, or an empty string when the query gives no cursor
	 * or no rows.
	 */
	public static String queryDataPath(Activity act, Uri uri) {
		final Cursor mCursor = act.managedQuery(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);

		if (mCursor != null) {
			int colidx = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {
				return mCursor.getString(colidx);
			}
		}
		return "";
	}

	public static String uriToSdcardPath(Uri uri) {
		String mSdcardPath = null;
		String mUriStr = Uri.decode(uri.toString());

		String directPath = "file:///sdcard" + File.separator;
		String directPath2 = "file:///mnt/sdcard" + File.separator;
		if (mUriStr.startsWith(directPath)) {
			mSdcardPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + mUriStr.substring(directPath.length());
		} else if (mUriStr.startsWith(directPath2)) {
			mSdcardPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + mUriStr.substring(directPath2.length());
		}
		return mSdcardPath;
	}
}
