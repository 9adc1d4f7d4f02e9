/*
 * Dispatches messages by their what code. Code 0 asks the application to collect garbage, code 1
 * starts a new thread that runs RawFileExtractor on the message's data bundle, and other codes are
 * ignored.
 */
package com.obsavel.videoeditor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Notice message receiver
 */
class AppMessageHandler extends Handler {
    // Reference to main application
    final VideoEditorApplication app;

    AppMessageHandler(final VideoEditorApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                app.collectGarbage();
                break;
            case 1:
                final Bundle bundle = msg.getData();
                // Each extraction message gets its own thread, so the copy never runs on the
                // handler's thread.
                final Thread threadExportRaw = new Thread(new RawFileExtractor(this, bundle));
                threadExportRaw.start();
                break;
            default:
                break;
        }
    }
}
