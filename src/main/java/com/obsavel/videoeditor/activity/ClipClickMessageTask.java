package com.obsavel.videoeditor.activity;

import android.os.Message;

/**
 * ClipClickMessageTask
 * - Sends a clip-click message for the clip at the current play time.
 */
class ClipClickMessageTask implements Runnable {

    final ConfigFilterHandler handler;

    ClipClickMessageTask(ConfigFilterHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Message clipClickMsg = new Message();
        clipClickMsg.what = 6; // EditorActivityStatesEntity.FX_STATE_PLAY_CLICK_CLIPS
        // The clip index is boxed to match case 6, which unboxes obj as an Integer.
        clipClickMsg.obj = Integer.valueOf(handler.activity.player.getMediaClipIndexByTime(handler.activity.playCurTime)).intValue();
        // arg1 = 1 marks the selection as automatic, so case 6 skips the render time, path and
        // selection resets.
        clipClickMsg.arg1 = 1; // auto flag
        
        handler.activity.handler.sendMessage(clipClickMsg);
    }
}
