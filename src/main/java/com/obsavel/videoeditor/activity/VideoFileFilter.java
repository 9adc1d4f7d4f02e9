/*
 * Collects video entries while a directory is listed. accept() adds one map per non-empty .mp4,
 * .3gp or .m4v file to the shared giftList, and passes directories without a dot in their name
 * back to activity.scanDraftFiles with the same list.
 */
package com.obsavel.videoeditor.activity;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;

class VideoFileFilter implements FileFilter {
    final ExportActivity activity;
    private final List giftList;

    VideoFileFilter(ExportActivity activity, List giftList) {
        this.activity = activity;
        this.giftList = giftList;
    }

    @Override
    public boolean accept(File pathname) {
        String strFileName = pathname.getName();
        // The extension starts at the first dot. For example, "clip.MP4" gives ".MP4", which
        // matches. "a.b.mp4" gives ".b.mp4", which matches nothing.
        int iEnd = strFileName.indexOf('.');
        if (iEnd != -1) {
            String strEnd = strFileName.substring(iEnd);

            if (strEnd.equalsIgnoreCase(".mp4") ||
                    strEnd.equalsIgnoreCase(".3gp") ||
                    strEnd.equalsIgnoreCase(".m4v")) {
                // A zero-byte video still returns true but is not added to giftList, so it appears
                // in the listFiles result and not in the shown list.
                if (pathname.length() != 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("icon", pathname.getAbsolutePath());
                    map.put("name", pathname.getName());
                    map.put("path", pathname.getAbsolutePath());
                    map.put("size", activity.formatFileSize(pathname.length()));
                    map.put("lastmodified", String.valueOf(pathname.lastModified()));
                    giftList.add(map);
                }
                return true;
            }

        } else if (pathname.isDirectory()) {
            activity.scanDraftFiles(giftList, pathname);
        }
        // Directories return false even after they have been scanned, so listFiles never returns
        // them.
        return false;
    }
}
