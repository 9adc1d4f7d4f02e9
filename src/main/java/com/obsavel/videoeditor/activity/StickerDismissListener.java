/*
 * Cleans up when the emoji popup closes: it releases the emoji view if one exists and drops the
 * popup reference.
 */
package com.obsavel.videoeditor.activity;

import android.widget.PopupWindow;

class StickerDismissListener implements PopupWindow.OnDismissListener {

    final ConfigStickerActivity activity;

    StickerDismissListener(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.emojiView != null) {
            activity.emojiView.release();
        }
        // Clearing emojiPopup lets other code, such as StickerSelectRunnable's isShowing check,
        // treat the popup as gone.
        activity.emojiPopup = null;
    }
}
