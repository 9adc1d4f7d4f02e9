/*
 * Used for its side effect while listing files: each non-empty mp4, 3gp or m4v file adds a map of
 * icon, name, path, size and last-modified entries to the shared list, and directories are walked
 * through the activity's scanDirectory.
 */
package com.obsavel.videoeditor.activity;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;

import com.obsavel.videoeditor.util2.FileUtil;

/**
 * File filter that collects video files for the share activity.
 */
class SelectVideoFileFilter implements FileFilter {

    final SelectVideoByShareActivity activity;
    private final List fileList;

    SelectVideoFileFilter(SelectVideoByShareActivity activity, List fileList) {
        this.activity = activity;
        this.fileList = fileList;
    }

    @Override
    public boolean accept(File pathname) {
        String fileName = pathname.getName();
        // Only names without a dot are checked as directories, so a folder named a.b is treated as
        // a file with extension b and is not scanned.
        if (fileName.indexOf('.') != -1) {
            String extension = FileUtil.getFileExtension(fileName);
            if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp")
                    || extension.equalsIgnoreCase("m4v")) {
                // Empty video files are still accepted by the filter but are not added to the
                // list.
                if (pathname.length() != 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("icon", pathname.getAbsolutePath());
                    map.put("name", pathname.getName());
                    map.put("path", pathname.getAbsolutePath());
                    map.put("size", activity.formatFileSize(pathname.length()));
                    map.put("lastmodified", String.valueOf(pathname.lastModified()));
                    fileList.add(map);
                }
                return true;
            }
            return false;
        } else if (pathname.isDirectory()) {
            // Directories are scanned into the same list and then rejected, so the filter's own
            // result holds only video files.
            activity.scanDirectory(fileList, pathname);
            return false;
        }
        return false;
    }
}
