/*
 * Receives EmojiLoadTask's result and reposts it onto activity.handler, so the fail and success
 * runnables work with dialogs and views on that handler's thread rather than the caller's.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.file.ResultListener;

class EmojiLoadCallback implements ResultListener {
    final EmojiSettingActivity activity;

    EmojiLoadCallback(EmojiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String value) {
        activity.handler.post(new EmojiLoadFailRunnable(this, value));
    }

    @Override
    public void onSuccess(Object object) {
        activity.handler
                .post(new EmojiLoadSuccessRunnable(this, object));
    }
}
