/*
 * Builds a snapshot of the project's sticker list on a separate thread and stores it in
 * activity.originalStickerList.
 */
package com.obsavel.videoeditor.activity;

import java.util.ArrayList;

import com.obsavel.videoeditor.util2.ClipUtils;

/**
 * 拷贝原始贴图线程.
 */
class StickerListLoadThread extends Thread {
    final ConfigStickerActivity activity;
    
    StickerListLoadThread(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The field gets a new empty list first, so it is non-null but empty while the copy runs,
        // or when the database has no sticker list.
        activity.originalStickerList = new ArrayList<>();
        if (activity.mediaDatabase.getStickerList() != null) {
            activity.originalStickerList.addAll(ClipUtils.copyList(activity.mediaDatabase
                    .getStickerList()));
        }
    }
}
