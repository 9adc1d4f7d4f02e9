/*
 * Starts an export automatically. If the preview is playing, it first calls setPlaying with that
 * state. It then forces compressed quality 1 and opens the export dialog.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

class ExportAutoRunnable implements Runnable {

    final ExportDelayRunnable owner;

    ExportAutoRunnable(ExportDelayRunnable exportdelayrunnable) {
        owner = exportdelayrunnable;
    }

    @Override
    public void run() {
        if (owner.activity.glView.isPlaying()) {
            owner.activity.setPlaying(owner.activity.glView.isPlaying(), true);
        }
        owner.activity.exportQuality = 1;// 自动选择压缩导出
        EdLog.logInfo("showExportDialog", "showExportDialog---99999");
        owner.activity.showExportDialog();
    }
}
