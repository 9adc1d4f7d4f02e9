/*
 * Used for its side effects while listing a directory. For each entry with a .mp4, .3gp or .m4v
 * extension (any letter case) and a non-zero length, it adds a map to the shared files list. The
 * map's "icon" and "path" keys hold the absolute path, and it also has "name", "size" and
 * "lastmodified" keys. Directories are scanned recursively through fragment.scanFiles.
 */
package com.obsavel.videoeditor.home;

import com.obsavel.videoeditor.util2.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;

class VideoFileFilter implements FileFilter {

	final ExportFragment fragment;
	private final List files;

	VideoFileFilter(ExportFragment fragment, List files) {
		this.fragment = fragment;
		this.files = files;
	}

	@Override
	public boolean accept(File file) {
		String tmp = file.getName();

		if (tmp.indexOf('.') != -1) {
			String extension = FileUtil.getFileExtension(tmp);

			if (extension.equalsIgnoreCase("mp4")
					|| extension.equalsIgnoreCase("3gp")
					|| extension.equalsIgnoreCase("m4v")) {
				// Empty video files still return true but are not added to the list.
				if (file.length() != 0) {

					HashMap file_map = new HashMap();
					file_map.put("icon", file.getAbsolutePath());
					file_map.put("name", file.getName());
					file_map.put("path", file.getAbsolutePath());
					file_map.put("size", fragment.formatSize(file.length()));
					file_map.put("lastmodified",
							String.valueOf(file.lastModified()));
					files.add(file_map);
				}
				return true;
			}
		} else if (file.isDirectory()) {
			// Only names without a dot reach this branch, so a directory named like "a.b" is never
			// scanned; directories always return false.
			fragment.scanFiles(files, file);
		}
		return false;
	}
}
