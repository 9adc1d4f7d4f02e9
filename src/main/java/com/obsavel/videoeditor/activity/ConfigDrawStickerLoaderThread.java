/*
 * Runs off the UI thread to rebuild the activity's backupStickerList from whatever
 * ClipUtils.copyDrawStickers returns for the media database's draw sticker list.
 */
package com.obsavel.videoeditor.activity;

import java.util.ArrayList;

import com.obsavel.videoeditor.util2.ClipUtils;

/**
 * Background thread that backs up the current sticker list.
 */
class ConfigDrawStickerLoaderThread extends Thread {

    final ConfigDrawActivity activity;

    ConfigDrawStickerLoaderThread(ConfigDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list is replaced rather than cleared, so a null sticker list still leaves an empty,
        // non-null backup.
        activity.backupStickerList = new ArrayList<>();
        if (activity.mediaDatabase.getDrawStickerList() != null) {
            activity.backupStickerList.addAll(ClipUtils.copyDrawStickers(activity.mediaDatabase.getDrawStickerList()));
        }
    }
}
