package com.obsavel.videoeditor.activity;

import org.dradelor.videoeditor.database.MediaDatabase;

/**
 * Told by Tools when its export has written the output file.
 */
interface ExportListener {
    void onExportFinished(String outputPath, MediaDatabase mediaDatabase);
}
