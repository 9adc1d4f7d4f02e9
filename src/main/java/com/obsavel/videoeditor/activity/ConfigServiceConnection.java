/*
 * Links the activity to its voice-clip service. On connect it unwraps the binder, sets both volume
 * channels to the database's f_music value, hands over the voice list and starts playback; on
 * disconnect it clears the reference.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.VoiceClipBinder;

class ConfigServiceConnection implements ServiceConnection {
    final ConfigFilterActivity activity;

    ConfigServiceConnection(ConfigFilterActivity configfilteractivity) {
        activity = configfilteractivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.voiceClipService = ((VoiceClipBinder) ibinder).getService();
        // A null service skips all setup and leaves the activity's field null.
        if (activity.voiceClipService != null) {
            activity.voiceClipService.setVolume(activity.mediaDatabase.f_music, activity.mediaDatabase.f_music);
            activity.voiceClipService.setSounds(activity.mediaDatabase.getVoiceList());
            activity.voiceClipService.startPlay();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        activity.voiceClipService = null;
    }
}
