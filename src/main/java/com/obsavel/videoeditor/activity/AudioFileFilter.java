/*
 * Collects audio entries while a directory is listed. accept() adds one map per matching file to
 * the shared giftList as a side effect. It hands directories without a dot in their name back to
 * activity.scanDraftFiles with the same list, so a recursive scan fills a single list.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;

class AudioFileFilter implements FileFilter {
    final ExportActivity activity;
    private final List giftList;

    AudioFileFilter(ExportActivity activity, List giftList) {
        this.activity = activity;
        this.giftList = giftList;
    }

    @Override
    public boolean accept(File pathname) {
        String strFileName = pathname.getName();
        // The extension starts at the first dot. For example, "song.MP3" gives ".MP3", which
        // matches. "my.song.mp3" gives ".song.mp3", which matches nothing and is not checked as a
        // directory either.
        int iEnd = strFileName.indexOf('.');
        if (iEnd != -1) {
            String strEnd = strFileName.substring(iEnd);

            if (strEnd.equalsIgnoreCase(".mp3") ||
                    strEnd.equalsIgnoreCase(".avi")) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The icon is a drawable resource id stored as text, while the image and video
                // filters store the file path instead.
                map.put("icon", String.valueOf(R.drawable.musicfile));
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
        // Directories return false even after they have been scanned, so they never show up in the
        // array that listFiles returns.
        return false;
    }
}
