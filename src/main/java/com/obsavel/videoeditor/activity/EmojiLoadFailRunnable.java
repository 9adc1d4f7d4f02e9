/*
 * Handles a failed material load: it dismisses the loading dialog while the activity is still
 * alive, then shows the failure text as a toast.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdToast;

class EmojiLoadFailRunnable implements Runnable {
    final EmojiLoadCallback callback;
    private final String value;

    EmojiLoadFailRunnable(EmojiLoadCallback emojiLoadCallback, String value) {
        this.callback = emojiLoadCallback;
        this.value = value;
    }

    @Override
    public void run() {
        // The dialog is dismissed only if the context exists, the activity is not finishing and
        // the dialog is showing; the toast below is shown in every case.
        if (null != callback.activity.context && !callback.activity.isFinishing()) {
            if (null != callback.activity.loadingDialog && callback.activity.loadingDialog.isShowing()) {
                callback.activity.loadingDialog.dismiss();
            }
        }
        EdToast.showToast(value, -1, 1);

    }
}
