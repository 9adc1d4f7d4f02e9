/*
 * Links the activity to the voice playback service once it is bound. The connection stores the
 * service, sets both channel volumes to the database's f_music, loads the voice list and starts
 * playback. On disconnect it clears the reference.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.VoiceClipBinder;

class EditorVoiceServiceConnection implements ServiceConnection {
    EditorVoiceServiceConnection(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder is cast to VoiceClipBinder; a binder of any other type throws
        // ClassCastException here.
        activity.voiceService = ((VoiceClipBinder) ibinder).getService();
        if (activity.voiceService != null) {
            activity.voiceService.setVolume(activity.mediaDatabase.f_music, activity.mediaDatabase.f_music);
            activity.voiceService.setSounds(activity.mediaDatabase.getVoiceList());
            activity.voiceService.startPlay();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        activity.voiceService = null;
    }

    /**
     * Declared last but assigned in the constructor, before any callback can run.
     */
    final EditorActivity activity;
}
