/*
 * Binder that keeps a reference to the AudioService it is created for.
 */
package com.obsavel.videoeditor.activity;

import android.os.Binder;

class AudioServiceBinder extends Binder {
    private final AudioService service;

    AudioServiceBinder(AudioService service) {
        super();
        this.service = service;
    }
}
