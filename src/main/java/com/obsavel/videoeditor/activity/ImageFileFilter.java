/*
 * Collects image entries while a directory is listed. accept() adds one map per .jpg or .png file
 * to the shared giftList as a side effect, and passes directories without a dot in their name back
 * to activity.scanDraftFiles with the same list.
 */
package com.obsavel.videoeditor.activity;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;

class ImageFileFilter implements FileFilter {
    final ExportActivity activity;
    private final List giftList;

    ImageFileFilter(ExportActivity activity, List giftList) {
        this.activity = activity;
        this.giftList = giftList;
    }

    @Override
    public boolean accept(File pathname) {
        String strFileName = pathname.getName();
        // The extension starts at the first dot. For example, "photo.PNG" gives ".PNG", which
        // matches. "a.b.jpg" gives ".b.jpg", which does not match.
        int iEnd = strFileName.indexOf('.');
        if (iEnd != -1) {
            String strEnd = strFileName.substring(iEnd);
            if (strEnd.equalsIgnoreCase(".jpg")
                    || strEnd.equalsIgnoreCase(".png")
            ) {
                HashMap<String, String> map = new HashMap<String, String>();
                // Unlike the audio filter, the icon value is the file's absolute path.
                map.put("icon", pathname.getAbsolutePath());
                map.put("name", pathname.getName());
                map.put("path", pathname.getAbsolutePath());
                map.put("size", activity.formatFileSize(pathname.length()));
                map.put("lastmodified", String.valueOf(pathname.lastModified()));
                giftList.add(map);
                return true;
            }

        } else if (pathname.isDirectory()) {
            activity.scanDraftFiles(giftList, pathname);
        }
        // Directories return false even after they have been scanned, so listFiles returns only
        // the matched images.
        return false;
    }
}
