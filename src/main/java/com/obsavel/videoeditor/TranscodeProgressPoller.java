/*
 * Polls the native transcoder's running frame count every 200 ms and reports it to VideoExporter
 * as a percentage of frameCount. The loop runs until VideoExporter.exportStage becomes 1, and
 * nothing runs when no progress handler is set.
 */
package com.obsavel.videoeditor;

import com.obsavel.videoeditor.tool.EdLog;

import org.melvetor.danmaku.player.VideoMuxer;

//Module for polling transcoding progress
class TranscodeProgressPoller implements Runnable {
    private final int frameCount;

    TranscodeProgressPoller(final int frameCount) {
        this.frameCount = frameCount;
    }

    @Override
    public void run() {
        try {
            if (VideoExporter.progressHandler != null) {
                while (VideoExporter.exportStage != 1) {
                    int mProgress = VideoMuxer.nativeGetTranscodingRunningInfo();
                    EdLog.logInfo("JNIMsg", "mProgress = " + mProgress);
                    EdLog.logInfo("JNIMsg", "output_frameCnt = " + frameCount);
                    int tmpProgress;
                    // Only counts strictly between 0 and frameCount are reported, e.g. 150 of 600
                    // frames gives 25, so this loop never sends 100.
                    if (mProgress > 0 && mProgress < frameCount) {
                        tmpProgress = mProgress * 100 / frameCount;
                        VideoExporter.sendProgress(tmpProgress, 1);
                    }
                    Thread.sleep(200);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
