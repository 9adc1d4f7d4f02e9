package com.obsavel.videoeditor;

import android.os.Bundle;

import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.util2.ZipUtil;

import java.io.File;

//Copies a raw resource to a file and unzips it if requested
class RawFileExtractor implements Runnable {
    final AppMessageHandler handler;
    // Extract path and resource id bundle
    private final Bundle bundle;

    RawFileExtractor(final AppMessageHandler handler,
                     final Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        //Extraction path and raw file identifier are all passed in by bundle
        final int rawId = bundle.getInt("rawId");
        final String rawFilePath = bundle.getString("rawFilePath");
        final boolean isZip = bundle.getBoolean("isZip", false);
        final File mPath = new File(rawFilePath);
        // The existence check is the only guard, so an archive already extracted and deleted is
        // copied again.
        if (!mPath.exists()) {
            try {
                FileUtil.copyRawFile(VideoEditorApplication.appContext, rawFilePath, rawId);
                if (isZip) {
                    // The archive unpacks next to itself and is deleted afterwards; on failure it
                    // is also deleted so a partial archive is not kept.
                    ZipUtil.unzipFile(rawFilePath, mPath.getParent(), true);
                    FileUtil.deleteFile(mPath);
                }
            } catch (final Exception e) {
                e.printStackTrace();
                if (isZip) {
                    FileUtil.deleteFile(mPath);
                }
            }
        }
    }
}
