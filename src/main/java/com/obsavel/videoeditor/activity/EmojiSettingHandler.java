/*
 * Message handler for EmojiSettingActivity with no message codes of its own; the success and fail
 * runnables are posted to the activity's handler instead.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

class EmojiSettingHandler extends Handler {
    final EmojiSettingActivity emojiSettingActivity;

    EmojiSettingHandler(EmojiSettingActivity emojiSettingActivity) {
        this.emojiSettingActivity = emojiSettingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every what value falls through to default and is ignored.
        switch (msg.what) {
            default:
                break;
        }
    }
}
