/*
 * Provides a per-installation identifier that survives across runs by keeping it both in a file
 * and in the database. getInstallationId reads the file when it exists and mirrors the value to
 * the database. Without the file, it restores the database copy or creates a random UUID, then
 * writes the value to the file and database. The result is cached in a static field, so storage is
 * touched only until an ID is obtained, and the method is synchronized so concurrent first calls
 * cannot each create an ID.
 */
package com.obsavel.videoeditor.util2;

import android.content.Context;

import com.obsavel.videoeditor.activity.VideoCacheDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * @Description 设备编号唯一生成
 */

public class InstallationUtil {
	private static String installationId = null;
	private static VideoCacheDbHelper dbHelper = null;
	private static Context context = null;
	private static VideoCacheDbHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new VideoCacheDbHelper(context);
		}
		return dbHelper;
	}

	public synchronized static String getInstallationId(Context c) {
		// The context is stored before the cache check because getDbHelper builds its helper from
		// it lazily.
		context = c;
		if (installationId == null) {
			File installation = new File(FileUtil.installationFilePath);//缓存ID文件
			try {
				if (!installation.exists()){//不存在则判断数据库是否存着id
					installationId = getDbHelper().getInstallation();
					if(installationId != null){
						writeInstallationFile(installation,installationId);
					} else {
						writeInstallationFile(installation,null);
						installationId = readFile(installation);
					}
				}else{
					installationId = readFile(installation);
					getDbHelper().saveInstallation(installationId);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return installationId;
	}

	private static String readFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeInstallationFile(File installation,String installationId) throws IOException {
		FileUtil.makeDirs();
		FileOutputStream out = new FileOutputStream(installation);
		String id;
		if (installationId != null) {
			id = installationId;
		} else {
			id = UUID.randomUUID().toString();
		}
		out.write(id.getBytes());
		out.close();
		if (installationId == null) {
			getDbHelper().saveInstallation(id);
		}
	}
}
