package com.obsavel.videoeditor.activity;

import org.dradelor.videoeditor.database.MusicHandler;

/**
 * Runs the trim, split or merge job of a Tools export; its end is marked in exportProgress (100
 * done, -1 failed) for ProgressTimerTask to report.
 */
class ProgressRunnable implements Runnable {

    final Tools tools;

    ProgressRunnable(Tools tools) {
        this.tools = tools;
    }

    @Override
    public void run() {
        tools.saveExportState(tools.editData);
        int rc = MusicHandler.nativeVideoTrimSplitMerging(tools.editData);
        tools.setExportIdle();
        tools.exportProgress = rc == 0 ? 100 : -1;
    }
}
