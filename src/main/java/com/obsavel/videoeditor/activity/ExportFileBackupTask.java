/*
 * Collects the export-related files into a target folder, zips that folder and reports progress
 * through the activity's export handler. First it sends message 1. It then copies the source file
 * with a "pre_" prefix, the voice file with a "jni_" prefix, and each background music path stored
 * in the preferences. Finally it zips the folder into the log zip path and sends either 4 with
 * that path or, on failure, 3.
 */
package com.obsavel.videoeditor.activity;

import android.content.SharedPreferences;
import android.os.Message;

import com.obsavel.logcat.LogCatHelper;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.util2.ZipUtil;

class ExportFileBackupTask implements Runnable
{
	final MainActivity activity;
	private final int bgMusicCount;
	private final String sourcePath;
	private final String sourceVoicePath;
	/**
	 * Joined directly with file names, so it must end with a path separator.
	 */
	private final String targetFolder;
	/**
	 * Supplies the background music paths under keys of the form "export_bg_music_path_" plus an
	 * index.
	 */
	private final SharedPreferences vecar;

	ExportFileBackupTask(MainActivity paramMainActivity, String paramString1, String paramString2, String paramString3,
			int paramInt, SharedPreferences paramSharedPreferences)
	{
		this.activity = paramMainActivity;
		this.sourcePath = paramString1;
		this.targetFolder = paramString2;
		this.sourceVoicePath = paramString3;
		this.bgMusicCount = paramInt;
		this.vecar = paramSharedPreferences;
	}

	public void run()
	{
		// A null export handler is checked before each send, so the copy and zip work still runs
		// without one.
		if (this.activity.exportHandler != null)
			this.activity.exportHandler.sendEmptyMessage(1);
		if (this.sourcePath != null)
		{
			String targetPath = this.targetFolder + "pre_" + FileUtil.getFileName(this.sourcePath);
			FileUtil.copyFile(this.sourcePath, targetPath);
		}
		if (this.sourceVoicePath != null)
		{
			String voiceTargetPath = this.targetFolder + "jni_" + FileUtil.getFileName(this.sourceVoicePath);
			FileUtil.copyFile(this.sourceVoicePath, voiceTargetPath);
		}
		if (this.bgMusicCount > 0)
			for (int i = 0; i < this.bgMusicCount; i++)
			{
				// With bgMusicCount 2 the keys ending _0 and _1 are read; a missing key yields
				// null and that index is skipped.
				String musicPath = this.vecar.getString("export_bg_music_path_" + i, null);
				if (musicPath != null)
				{
					// The index prefix keeps two tracks with the same file name from overwriting
					// each other, e.g. "0_a.mp3" and "1_a.mp3".
					String musicTargetPath = this.targetFolder + i + "_" + FileUtil.getFileName(musicPath);
					FileUtil.copyFile(musicPath, musicTargetPath);
				}
			}
		String zipPath = LogCatHelper.getLogZipPath(this.activity);
		try
		{
			// When the folder is not valid, nothing is zipped and no completion or error message
			// is sent.
			if (LogCatHelper.isValidFile(this.targetFolder))
			{
				ZipUtil.zipFolder(this.targetFolder, zipPath);
				if (this.activity.exportHandler != null)
				{
					Message localMessage = new Message();
					localMessage.what = 4;
					localMessage.obj = zipPath;
					this.activity.exportHandler.sendMessage(localMessage);
				}
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			// Message 3 is sent only for exceptions thrown during the zip step.
			if (this.activity.exportHandler != null)
				this.activity.exportHandler.sendEmptyMessage(3);
		}
	}
}
