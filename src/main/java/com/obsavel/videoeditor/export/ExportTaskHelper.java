package com.obsavel.videoeditor.export;

import com.obsavel.videoeditor.util2.FileUtil;

/**
 * Clean-up of a cancelled export: removes the encoded intermediate and the partial output file.
 */
public class ExportTaskHelper {

    public static void cancel(String encodedPath, String outputPath) {
        FileUtil.deleteFile(encodedPath);
        FileUtil.deleteFile(outputPath);
    }
}
