/*
 * Adds one file to the system media library. The constructor connects to the scanner, the
 * connected callback asks it to scan the file's absolute path, and completion of the scan
 * disconnects.
 */
package com.obsavel.videoeditor.file;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * 媒体扫描通知，把文件加到系统媒体库
 */
public class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection connection;
	private File file;

	public MediaScanNotifier(Context c, File f) {
		file = f;
		connection = new MediaScannerConnection(c, this);
		connection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// A null MIME type lets the scanner infer it from the file extension.
		connection.scanFile(file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		connection.disconnect();
	}
}
