/*
 * Finishes EmojiSettingActivity when the view it is attached to is clicked.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/** 关闭 */
class EmojiSettingCloseListener implements View.OnClickListener {
    final EmojiSettingActivity activity;

    EmojiSettingCloseListener(EmojiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
