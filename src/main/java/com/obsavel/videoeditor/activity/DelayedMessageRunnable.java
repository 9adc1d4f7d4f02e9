/*
 * When run, posts a message carrying the given what code to the activity's handler, to be
 * delivered after a 50 ms delay.
 */
package com.obsavel.videoeditor.activity;

import android.os.Message;

class DelayedMessageRunnable implements Runnable {
    private final int what;
    final PaintPadActivity activity;

    DelayedMessageRunnable(PaintPadActivity activity, int what) {
        this.activity = activity;
        this.what = what;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = what;
        activity.handler.sendMessageDelayed(msg, 50);
    }
}
