/*
 * Downloads the ffmpeg library for the given type into the app's private files while external
 * storage is mounted. Progress, success and failure are each posted to the main activity's UI
 * handler as a separate task, and the dialog and type are passed on to them.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;

import com.obsavel.videoeditor.VideoEditorApplication;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.dradelor.videoeditor.database.ConfigServer;

class SoDownloadTask implements Runnable {
	final MainActivity activity;
	private final Dialog dialog;
	private final int soType;

	SoDownloadTask(MainActivity paramMainActivity, int paramInt,
			Dialog paramDialog) {
		this.activity = paramMainActivity;
		this.soType = paramInt;
		this.dialog = paramDialog;
	}

	public void run() {
		try {
			// When storage is not mounted the method returns without posting any result task.
			if (Environment.getExternalStorageState().equals(
					"mounted")) {
				URL localURL = new URL(
						ConfigServer.getSoDownloadUrl(this.soType));
				HttpURLConnection localHttpURLConnection = (HttpURLConnection) localURL
						.openConnection();
				localHttpURLConnection.connect();
				int j = localHttpURLConnection.getContentLength();
				InputStream localInputStream = localHttpURLConnection
						.getInputStream();
				String libName;
				// Type 1 selects the v6 library name; any other value selects the x86 name.
				if (this.soType == 1) {
					libName = "libffmpegv6.so";
				} else {
					libName = "libffmpegx86.so";
				}

				FileOutputStream localFileOutputStream = VideoEditorApplication
						.getInstance().openFileOutput(libName, Context.MODE_PRIVATE);
				byte[] arrayOfByte = new byte[1024];
				// Running total of bytes read, used for the percentage.
				int k = 0;
				while (true) {
					int m = localInputStream.read(arrayOfByte);
					// A read of -1 marks the end of the stream, so the success task is posted and
					// the streams are closed.
					if (m == -1) {
						MainActivity.uiHandler.post(new SoDownloadSuccessTask(
								this, this.dialog, this.soType));
						localFileOutputStream.flush();
						localFileOutputStream.close();
						localInputStream.close();
						return;
					}
					k += m;
					// With 512 of 2048 bytes read, 512/2048*100 gives 25; float division keeps
					// fractions before the int cast.
					this.activity.soDownloadProgress = (int) ((float) k / j * 100.0F);
					MainActivity.uiHandler.post(new SoDownloadProgressTask(
							this));
					// The progress task is posted before each chunk is written.
					localFileOutputStream.write(arrayOfByte, 0, m);
				}

			}
		} catch (Exception localException) {
			localException.printStackTrace();
			// Any exception, from the connection, the reads or the writes, posts the failure task.
			MainActivity.uiHandler.post(new SoDownloadFailTask(
					this, this.dialog, this.soType));
		}
	}
}
