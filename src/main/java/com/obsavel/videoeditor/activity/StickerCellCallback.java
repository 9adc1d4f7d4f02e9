/*
 * Passes each sticker picked from the sticker cells on to the activity's onTokenSelected, the same
 * entry point the popup picker uses.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.SoundChooserCallback;
import com.obsavel.videoeditor.tool.TextSticker;

/**
 * 选取表情回调接口实现
 */
class StickerCellCallback implements SoundChooserCallback {
    final ConfigStickerActivity activity;

    StickerCellCallback(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChosen(TextSticker sticker) {
        activity.onTokenSelected(sticker);
    }
}
