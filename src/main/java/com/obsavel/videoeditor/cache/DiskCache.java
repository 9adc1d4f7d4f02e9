package com.obsavel.videoeditor.cache;

import android.content.Context;

import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.util2.FileUtil;

import java.io.File;

/**
 * The image cache folder on storage.
 */
class DiskCache {
    private final File cacheDir;

    DiskCache(Context context) {
        cacheDir = new File(PathUtils.getImageCacheDir());
    }

    /** Deletes the cached files. */
    void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtil.deleteAll(file.getAbsolutePath());
            }
        }
    }
}
