package com.obsavel.videoeditor.activity;

import java.util.TimerTask;

/**
 * Each second: reports the job's progress (message 0, percent in arg1), or its end (1 done,
 * 2 failed) once, to the Tools handler.
 */
class ProgressTimerTask extends TimerTask {

    final Tools tools;

    ProgressTimerTask(Tools tools) {
        this.tools = tools;
    }

    @Override
    public void run() {
        if (!tools.exportRunning) {
            return;
        }
        if (tools.exportProgress == 100 || tools.exportProgress == -1) {
            tools.exportRunning = false;
            tools.handler.sendEmptyMessage(tools.exportProgress == 100 ? 1 : 2);
            return;
        }
        tools.nativeGetTranscodingRunningInfo(tools.sizeBuffer);
        if (tools.sizeBuffer[1] > 0) {
            tools.handler.obtainMessage(0, tools.sizeBuffer[0] * 100 / tools.sizeBuffer[1], 0).sendToTarget();
        }
    }
}
