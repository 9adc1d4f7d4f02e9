package com.obsavel.videoeditor.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaver {

	public static void saveBytes(String path, byte[] data) throws IOException {
		File file = new File(path);
		// Any existing file is removed first, so the new data replaces it fully.
		if (file.exists()) {
			file.delete();
		}
		// getParentFile is null for a bare file name, which would throw here.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		file.createNewFile();
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
			output.write(data);
		} catch (Exception e) {
			// A failed write deletes the partial file, and the exception is rethrown so the
			// caller can tell.
			file.delete();
			throw e;
		} finally {
			if (output != null) {
				try {
					output.flush();
				} finally {
					output.close();
				}
			}
		}
	}
}
