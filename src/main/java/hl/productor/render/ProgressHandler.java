package hl.productor.render;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obsavel.videoeditor.VideoExporter;

/** Receives the encode percentage (message what) and reports it as export progress, state 0. */
class ProgressHandler extends Handler {
    ProgressHandler(VideoPreviewView view) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        VideoExporter.sendProgress(msg.what, 0);
    }
}
