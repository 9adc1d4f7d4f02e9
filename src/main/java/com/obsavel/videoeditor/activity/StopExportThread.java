package com.obsavel.videoeditor.activity;

/**
 * Opens a two-second window after the first stop request, in which a second request really stops
 * the export (EditorActivity.exportRunning, Tools.canStop).
 */
class StopExportThread extends Thread {
    private EditorActivity activity;
    private Tools tools;

    StopExportThread(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    StopExportThread(Tools tools) {
        this.tools = tools;
    }

    private void setArmed(boolean armed) {
        if (activity != null) {
            activity.exportRunning = armed;
        } else {
            tools.canStop = armed;
        }
    }

    @Override
    public void run() {
        setArmed(true);
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        setArmed(false);
    }
}
