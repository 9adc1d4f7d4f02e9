/*
 * Holds the activity's isExporting flag true for two seconds on a background thread, then clears
 * it.
 */
package com.obsavel.videoeditor.activity;

// 导出防抖线程
class DebounceThread extends Thread {
    final EditorActivity activity;

    DebounceThread(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        activity.isExporting = true;
        try {
            Thread.sleep(2000);
            // If the sleep is interrupted, this line is skipped and the flag stays true.
            activity.isExporting = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
