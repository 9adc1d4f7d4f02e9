/*
 * Acts on a clicked sticker according to its layoutMode. Only mode 1 does anything: it removes the
 * selected sticker.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.TextSticker;

/**
 * Runnable处理点击贴图切换逻辑.
 */
class StickerCellRunnable implements Runnable {
    final ConfigStickerActivity activity;

    private final TextSticker sticker;

    StickerCellRunnable(ConfigStickerActivity activity, TextSticker sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        switch (sticker.layoutMode) {
            case 1:
                // Deletion needs freePuzzleView, so the click is ignored before that view exists.
                // The false argument is passed to deleteSelectedSticker as is.
                if (activity.freePuzzleView != null) {
                    activity.deleteSelectedSticker(false);
                }
                break;
            default:
                break;
        }
    }
}
