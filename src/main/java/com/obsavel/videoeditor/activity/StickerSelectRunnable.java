/*
 * Adds a sticker chosen in the floating picker at the current render time, in one of three modes.
 * In mode 0, the resource string is an emoji name. In mode 1, it is a path whose file name,
 * without extension, becomes the sticker name. In mode 2, a t0 prefix marks an emoji name and
 * anything else is treated as a path. Emoji and path stickers also send an analytics event named
 * from the emoji or file name. Any other mode value adds nothing.
 */
package com.obsavel.videoeditor.activity;

import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;

/**
 * 悬浮窗选取表情贴图后参数Runnable.
 */
class StickerSelectRunnable implements Runnable {
    final ConfigStickerActivity activity;

    private final int mode;

    private final String resource;

    StickerSelectRunnable(ConfigStickerActivity activity, int mode,
            String resource) {
        this.activity = activity;
        this.mode = mode;
        this.resource = resource;
    }

    @Override
    public void run() {
        // Picks are ignored while a tips view is on screen, and the popup stays open in that case.
        if (activity.tipsView != null) {
            return;
        }

        // The popup closes before the sticker is added. Its dismiss listener then releases the
        // emoji view and clears emojiPopup.
        if (activity.emojiPopup != null && activity.emojiPopup.isShowing()) {
            activity.emojiPopup.dismiss();
        }
        if (mode == 0) {
            // An emoji is added by resource id with no path, and its name is upper-cased for the
            // event name.
            activity.addStickerAtRenderTime(VideoEditorApplication.getEmojiResId(resource), resource,
                    null, 0);
            MobclickAgent.onEvent(activity.context, "EMOJI_CLICK_"
                    + resource.toUpperCase());
        } else if (mode == 1) {
            // The name is the last path segment cut at its first dot. For example, a/b/heart.png
            // becomes heart. A segment without a dot is used whole and sends no analytics event.
            String[] pathArray = resource.split("/");
            String sticker_name = pathArray[pathArray.length - 1];
            if (sticker_name.contains(".") && sticker_name.indexOf(".") > -1) {
                sticker_name = sticker_name.substring(0,
                        sticker_name.indexOf("."));
                EdLog.logError("sticker_name", sticker_name);
                MobclickAgent.onEvent(activity.context,
                        "X_CLICK_STICKER_" + sticker_name);
            }
            // A path sticker is added with resource id 0 and the full path, so the path, not an
            // id, identifies it.
            activity.addStickerAtRenderTime(0, sticker_name, resource, 0);
        } else if (mode == 2) {
            EdLog.logError("res.substring(0, 2)", resource.substring(0, 2));
            EdLog.logError("res.substring(2)", resource.substring(2));
            // The first two characters decide the branch. For example, t0smile becomes the emoji
            // smile, and anything else goes down the path branch.
            if (resource.substring(0, 2).equals("t0")) {
                String emojiName = resource.substring(2);
                activity.addStickerAtRenderTime(VideoEditorApplication.getEmojiResId(emojiName),
                        emojiName, null, 0);
                MobclickAgent.onEvent(activity.context,
                        "EMOJI_CLICK_" + emojiName.toUpperCase());
            } else {
                // This branch uses the same path-to-name rule as mode 1.
                String[] pathArray = resource.split("/");
                String sticker_name = pathArray[pathArray.length - 1];
                if (sticker_name.contains(".")
                        && sticker_name.indexOf(".") > -1) {
                    sticker_name = sticker_name.substring(0,
                            sticker_name.indexOf("."));
                    EdLog.logError("sticker_name", sticker_name);
                    MobclickAgent.onEvent(activity.context,
                            "X_CLICK_STICKER_" + sticker_name);
                }
                activity.addStickerAtRenderTime(0, sticker_name, resource, 0);
            }
        }
    }
}
