/*
 * Reacts to editor action events for the sticker screen. Any of the four emoji actions (add,
 * delete, update or sort) resets the emoji panel. The capture-video action opens the hand-drawn
 * sticker screen.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;

/** 表情增删改排序时刷新表情面板，拍摄动作时打开手绘贴纸页面 */
class StickerActionListener implements com.obsavel.videoeditor.event.ActionListener {
    private final ConfigStickerActivity activity;

    StickerActionListener(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionSelected(com.obsavel.videoeditor.event.ActionEvent event) {
        String actionId = event.getActionId();
        // The emoji panel may not exist yet, so each emoji branch checks it for null before
        // resetting.
        if (actionId.equals("ACTION_ID_EMOJI_ADD")) {
            if (activity.emojiView != null) {
                activity.emojiView.reset();
            }
        } else if (actionId
            .equals("ACTION_ID_EMOJI_DELETE")) {
            if (activity.emojiView != null) {
                activity.emojiView.reset();
            }
        } else if (actionId
            .equals("ACTION_ID_EMOJI_UPDATE")) {
            if (activity.emojiView != null) {
                activity.emojiView.reset();
            }
        } else if (actionId
            .equals("ACTION_ID_EMOJI_SORT")) {
            if (activity.emojiView != null) {
                activity.emojiView.reset();
            }
        } else if (actionId.equals("ACTION_ID_CAPTUREVIDEO")) {
            Intent intent = new Intent(activity.context, DrawStickerActivity.class);
            // Starts the drawing screen for a result under request code 51, the value any result
            // handling for it must match.
            activity.startActivityForResult(intent, 51);
        }
    }
}
