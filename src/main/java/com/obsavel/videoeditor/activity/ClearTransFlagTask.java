/*
 * Deferred step posted by the playback handler after an auto-preview pause: it clears the shared
 * static autoValueMode flag, then resets setAllTransOnlyShowIndex to -1 when a video clip was
 * rendered at least one second past startRenderTime.
 */
package com.obsavel.videoeditor.activity;

import org.dradelor.videoeditor.database.VideoEditData;

class ClearTransFlagTask implements Runnable {
    final PlaybackHandler handler;

    ClearTransFlagTask(PlaybackHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ConfigTransActivity.autoValueMode = false;
        if (handler.activity.renderTime >= (handler.activity.startRenderTime + 1.0f) && handler.activity
                .currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            handler.activity.glView.setAllTransOnlyShowIndex(-1);
        }
    }
}
