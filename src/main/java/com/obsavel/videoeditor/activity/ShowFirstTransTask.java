/*
 * Posted by message 9 when arg1 is positive; it calls setAllTransOnlyShowIndex(1) on the GL view.
 */
package com.obsavel.videoeditor.activity;

class ShowFirstTransTask implements Runnable {
    final PlaybackHandler handler;

    ShowFirstTransTask(PlaybackHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.glView.setAllTransOnlyShowIndex(1);

    }
}
