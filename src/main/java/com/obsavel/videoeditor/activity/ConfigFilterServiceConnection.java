/*
 * Gives the bound audio clip service to the filter activity and starts it with the project's music
 * volume and sound list. On disconnect it clears the reference, so the activity sees null.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.AudioClipBinder;

class ConfigFilterServiceConnection implements ServiceConnection {
    final ConfigFilterActivity activity;

    ConfigFilterServiceConnection(ConfigFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be an AudioClipBinder, or the cast throws ClassCastException.
        activity.audioClipService = ((AudioClipBinder) service).getService();
        if (activity.audioClipService != null) {
            // The same f_music value sets both the left and right volume.
            activity.audioClipService
                    .setVolume(activity.mediaDatabase.f_music, activity.mediaDatabase.f_music);
            activity.audioClipService
                    .setSounds(activity.mediaDatabase.getSoundList());
            activity.audioClipService.startPlay();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.audioClipService = null;
    }
}
