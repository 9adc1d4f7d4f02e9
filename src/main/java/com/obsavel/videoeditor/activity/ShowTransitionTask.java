package com.obsavel.videoeditor.activity;

/**
 * ShowTransitionTask
 * - Sets the GL view to show transitions only for index 1.
 */
class ShowTransitionTask implements Runnable {

    final ConfigFilterHandler handler;

    ShowTransitionTask(ConfigFilterHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // There is no null check on glView, although this is posted to run later.
        handler.activity.glView.setAllTransOnlyShowIndex(1);
    }
}
