/*
 * Packs a folder into a zip archive and unpacks an archive into a folder. zipFolder opens the
 * output stream and calls zipFiles, which walks the tree recursively and writes one entry per file
 * and one per empty directory. unzipFile maps each file entry to a path under the target folder
 * through createEntryFile, which also makes the parent folders, and then copies the bytes.
 */
package com.obsavel.videoeditor.util2;

import com.obsavel.videoeditor.tool.EdLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	@Override
	public void finalize() {
	}

	private static void zipFiles(String folderPath, String filePath,
			ZipOutputStream zipOutputSteam) throws IOException {
		EdLog.logVerbose("XZip", "ZipFiles(String, String, ZipOutputStream)");
		if (zipOutputSteam == null)
			return;
		// folderPath ends with a separator and filePath is relative, so entry names stay relative.
		// Zipping "/sd/proj" writes names such as "proj", then a separator, then "a.txt".
		File file = new File(folderPath + filePath);
		if (file.isFile()) {
			ZipEntry zipEntry = new ZipEntry(filePath);
			FileInputStream inputStream = new FileInputStream(file);
			zipOutputSteam.putNextEntry(zipEntry);
			int len;
			byte[] buffer = new byte[4096];
			while ((len = inputStream.read(buffer)) != -1) {
				zipOutputSteam.write(buffer, 0, len);
			}
			inputStream.close();
			zipOutputSteam.closeEntry();
		} else {
			String fileList[] = file.list();
			// 若file是空文件夹
			if (fileList.length <= 0) {
				// An empty directory needs its own entry ending in a separator, or it would not
				// appear in the archive.
				ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
				zipOutputSteam.putNextEntry(zipEntry);
				zipOutputSteam.closeEntry();
			}
			// 若file是文件夹
			for (int i = 0; i < fileList.length; i++) {
				zipFiles(folderPath, filePath + File.separator + fileList[i],
						zipOutputSteam);
			}
		}
	}

	public static void zipFolder(String srcFolder, String targetFolder)
			throws IOException {
		EdLog.logVerbose("XZip", "ZipFolder(String, String)");
		ZipOutputStream zipFileOutputStream = new ZipOutputStream(
				new FileOutputStream(targetFolder));
		File sourceFile = new File(srcFolder);
		// Entry names start at the source folder itself, so the archive's top level is that
		// folder's name rather than its contents.
		String directFolder = sourceFile.getParent();
		zipFiles(directFolder + File.separator, sourceFile.getName(),
				zipFileOutputStream);
		zipFileOutputStream.finish();
		zipFileOutputStream.close();
	}

	public static void unzipFile(String zipFile, String targetFolder,boolean isReplace)
			throws IOException {
		ZipFile zFile = new ZipFile(zipFile);
		Enumeration<?> enumeration = zFile.entries();
		ZipEntry zipEntry = null;
		byte[] buf = new byte[1024];
		// The trailing separator makes the prefix test exact, so a sibling such as "/sd/outX" does
		// not match "/sd/out".
		String targetRoot = new File(targetFolder).getCanonicalPath() + File.separator;
		while (enumeration.hasMoreElements()) {
			zipEntry = (ZipEntry) enumeration.nextElement();
			// Directory entries are skipped, so folders are only made for the files they contain.
			if (!zipEntry.isDirectory()) {
				// skip entries whose names would escape the target folder
				if (!new File(targetFolder, zipEntry.getName()).getCanonicalPath().startsWith(targetRoot)) {
					continue;
				}
				File zipEntryFile = createEntryFile(targetFolder,
						zipEntry.getName());
				// With isReplace set, an existing file is deleted before writing. A failed delete
				// is printed, and the copy still proceeds.
				if(isReplace&&zipEntryFile.exists())
				{
					try {
						FileUtil.deleteFile(zipEntryFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				InputStream zipEntryInputStream = new BufferedInputStream(
						zFile.getInputStream(zipEntry));
				OutputStream zipEntryFileOutputStream = new BufferedOutputStream(
						new FileOutputStream(zipEntryFile));
				while (true) {
					int length = zipEntryInputStream.read(buf, 0, 1024);
					if (length == -1)
						break;
					zipEntryFileOutputStream.write(buf, 0, length);
				}
				zipEntryInputStream.close();
				zipEntryFileOutputStream.close();
			}
		}
		zFile.close();
	}

	private static File createEntryFile(String dir, String entryName) {
		// Splits on "/", the zip name separator. For "a/b/c.txt", this builds dir/a/b, makes it if
		// missing and returns dir/a/b/c.txt. A name with no "/" returns dir/name after making dir.
		String directoryFolders[] = entryName.split("/");
		File zipEntryFile = new File(dir);
		if (directoryFolders.length > 1) {
			for (int i = 0; i < directoryFolders.length - 1; i++) {
				zipEntryFile = new File(zipEntryFile, directoryFolders[i]); // 迭代地构建File对象里面的文件夹
			}
		}
		if (!zipEntryFile.exists())
			zipEntryFile.mkdirs();
		zipEntryFile = new File(zipEntryFile,
				directoryFolders[directoryFolders.length - 1]);
		return zipEntryFile;
	}
}
