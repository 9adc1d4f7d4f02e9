/*
 * Captures a frame at the activity's current playback position into a JPEG on a background thread.
 * It makes sure the save and temp directories exist, fills a ProjectDatabase with the current
 * path, position, output and audio paths, and passes it to Tools.takeSnapshot. The integer result
 * goes to the activity's handler as an empty message, and TimeUtil is restarted between steps so
 * each log line shows one step's elapsed time.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.VideoEditorApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dradelor.videoeditor.database.ProjectDatabase;

import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.TimeUtil;

/**
 * Background runnable that generates a screenshot from the current playback
 * position.
 */
class ScreenshotSnapshotRunnable implements Runnable {

    final ScreenshotActivity activity;

    ScreenshotSnapshotRunnable(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TimeUtil.startTimer();
        String rootPath = PathUtils.getSaveDirectory(3);
        String tempPath = VideoEditorApplication.getTempDirPath();

        // Create output directories if they do not exist
        File file = new File(rootPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(tempPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        EdLog.logInfo("DoSnapshotNew", "shotGapTime 1 --- " + TimeUtil.getElapsedMillis());
        TimeUtil.startTimer();

        // Initialize project database for snapshot
        ProjectDatabase mSimpleDraftDB = new ProjectDatabase(
                activity.pathList.get(activity.currentIndex), rootPath, tempPath);

        // The frame is taken at currentPosition as it is when this runs.
        mSimpleDraftDB.mProjdata.SnapshotTimeSpot = activity.currentPosition;

        // The MMddHHmmss pattern has no year, so two captures within the same second produce the
        // same output path.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHHmmss");
        String date = sDateFormat.format(new Date());
        mSimpleDraftDB.mProjdata.outputFilePath = rootPath + "vshow_" + date + ".jpg";
        // savedPath is published before the capture so the handler can show it once the result
        // message arrives.
        activity.savedPath = mSimpleDraftDB.mProjdata.outputFilePath;

        mSimpleDraftDB.mProjdata.emptyAudioPath = tempPath + "test.aac";

        EdLog.logInfo("DoSnapshotNew", "shotGapTime 2 --- " + TimeUtil.getElapsedMillis());
        TimeUtil.startTimer();

        // Perform the actual screenshot extraction
        int result = Tools.takeSnapshot(mSimpleDraftDB);

        activity.handler.sendEmptyMessage(result);

        EdLog.logInfo("DoSnapshotNew", "shotGapTime 4 --- " + TimeUtil.getElapsedMillis());
        TimeUtil.startTimer();
    }
}
