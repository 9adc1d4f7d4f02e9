/*
 * Posted 200 ms after a media database reload (message 8). It sends message 6 with the clip index
 * under glSeekTime as obj and arg1 1, so the handler re-selects that clip without the arg1 0
 * steps.
 */
package com.obsavel.videoeditor.activity;

import android.os.Message;

class SendClipClickTask implements Runnable {
    final PlaybackHandler handler;

    SendClipClickTask(PlaybackHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Message clipClickMessage = new Message();
        // FX_STATE_PLAY_CLICK_CLIPS
        clipClickMessage.what = 6;
        clipClickMessage.obj = handler.activity.playbackController.getMediaClipIndexByTime(handler.activity.glSeekTime);
        clipClickMessage.arg1 = 1;
        handler.activity.uiHandler.sendMessage(clipClickMessage);
    }
}
