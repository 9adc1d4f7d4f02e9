/*
 * Forwards each sticker change reported through PieceChangeListener directly to
 * ConfigDrawActivity.refreshToken, passing the new sticker along unchanged.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.PieceChangeListener;
import com.obsavel.videoeditor.tool.TextSticker;

class ConfigDrawCallback2 implements PieceChangeListener {
    final ConfigDrawActivity activity;

    ConfigDrawCallback2(ConfigDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPieceChanged(TextSticker newToken) {
        activity.refreshToken(newToken);
    }
}
