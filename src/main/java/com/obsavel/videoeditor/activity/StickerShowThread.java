/*
 * Makes the sticker drawing view visible, turns its drawing on, then asks the activity to update
 * the sticker layout.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * 显示贴图选择控件线程.
 */
class StickerShowThread extends Thread {
    final ConfigStickerActivity activity;

    StickerShowThread(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.freePuzzleView.setVisibility(View.VISIBLE);
        activity.freePuzzleView.setIsDrawShow(true);
        activity.updateStickerLayout();
    }
}
