package com.obsavel.videoeditor.tool;

/**
 * Redraws an mSeekbar on a later pass of the looper.
 */
class SeekBarRefresher implements Runnable {
    final mSeekbar seekbar;

    SeekBarRefresher(mSeekbar seekbar) {
        this.seekbar = seekbar;
    }

    @Override
    public void run() {
        seekbar.invalidate();
    }
}
