/*
 * Forwards each sticker chosen in the floating picker to the activity's onTokenSelected, the same
 * handler the sticker cells use.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.SoundChooserCallback;
import com.obsavel.videoeditor.tool.TextSticker;

/**
 * 悬浮窗选取表情回调接口实现
 */
class StickerSelectCallback implements SoundChooserCallback {
    final ConfigStickerActivity activity;

    StickerSelectCallback(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChosen(TextSticker sticker) {
        activity.onTokenSelected(sticker);
    }
}
