/*
 * Looks up the clip index at the activity's touchX time and posts it to the event handler as a
 * message with what 6 and arg1 set to 1.
 */
package com.obsavel.videoeditor.activity;

import android.os.Message;

class ProgressMessageRunnable implements Runnable {

    final EditorStateHandler owner;

    ProgressMessageRunnable(EditorStateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 6;
        // The int index is boxed, unboxed, then boxed again into obj, so the handler receives an
        // Integer.
        msg.obj = Integer.valueOf(owner.activity.playbackEngine.getMediaClipIndexByTime(owner.activity.touchX)).intValue();
        msg.arg1 = 1;
        owner.activity.eventHandler.sendMessage(msg);
    }
}
