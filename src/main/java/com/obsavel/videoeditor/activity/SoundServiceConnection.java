/*
 * Does for the music track what EditorVoiceServiceConnection does for voice. When bound, it stores
 * the audio service, sets both volumes to f_music, loads the sound list and starts playback. On
 * disconnect it clears the field.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.AudioClipBinder;

class SoundServiceConnection implements ServiceConnection {

    final EditorActivity activity;

    SoundServiceConnection(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        // The cast to AudioClipBinder throws if the service hands back a binder of another type.
        activity.audioService = ((AudioClipBinder) binder).getService();
        if (activity.audioService != null) {
            activity.audioService.setVolume(activity.mediaDatabase.f_music, activity.mediaDatabase.f_music);
            activity.audioService.setSounds(activity.mediaDatabase.getSoundList());
            activity.audioService.startPlay();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.audioService = null;
    }
}
