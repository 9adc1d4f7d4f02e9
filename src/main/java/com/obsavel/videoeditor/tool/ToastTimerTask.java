/*
 * Runs on each timer tick: re-shows the shared EdToast, then counts the show under EdToast.lock.
 * Once the count reaches totalCount, it cancels and clears both the task and the timer and resets
 * the count.
 */
package com.obsavel.videoeditor.tool;

import com.obsavel.videoeditor.util2.TimeUtil;

import java.util.TimerTask;

class ToastTimerTask extends TimerTask {
    @Override
    public void run() {
        EdToast.show();
        synchronized (EdToast.lock) {
            EdToast.showCount = EdToast.showCount + 1;
            EdLog.logInfo("EdToast","Showing GapTime:" + TimeUtil.getElapsedMillis()+"ms");
            if (EdToast.showCount >= EdToast.totalCount) {
                EdToast.timerTask.cancel();
                EdToast.timerTask = null;
                EdToast.timer.cancel();
                EdToast.timer = null;
                EdToast.showCount = 0;
                EdLog.logInfo("EdToast","Finished GapTime:" + TimeUtil.getElapsedMillis()+"ms");
            }
        }
    }
}
