package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Reads size, duration, frame size, frame rate and bit rate of each video not yet in the video
 * cache and stores them there, then tells the handler (message 0).
 */
class ExportRunnable implements Runnable {
    private final ArrayList<MediaInfo> infos;
    private final VideoCacheDbHelper dbHelper;
    private final Handler handler;

    ExportRunnable(Context context, ArrayList<MediaInfo> infos, VideoCacheDbHelper dbHelper,
            Handler handler) {
        this.infos = infos;
        this.dbHelper = dbHelper;
        this.handler = handler;
    }

    @Override
    public void run() {
        for (MediaInfo info : infos) {
            if (dbHelper.getVideoInfo(info.path.hashCode()) != null) {
                continue;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(info.path);
                info.size = new java.io.File(info.path).length();
                info.time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                info.scale = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        + "x" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                info.codeRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                info.frameRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
                dbHelper.saveVideoInfo(info);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                }
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
