/*
 * Service connection for the text screen's music. Once bound, it stores the audio clip service,
 * sets both channels to the database's music volume, loads the sound list, seeks to the preview's
 * current time and starts playback. Disconnecting clears the stored service.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.AudioClipBinder;

/**
 * 绑定音乐
 */
class TextMusicConnection implements ServiceConnection {
    private final ConfigTextActivity activity;

    TextMusicConnection(ConfigTextActivity activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.audioClipService = ((AudioClipBinder) service).getService();
        if (activity.audioClipService != null) {
            activity.audioClipService.setVolume(
                activity.mediaDatabase.f_music, activity.mediaDatabase.f_music);
            activity.audioClipService.setSounds(activity.mediaDatabase
                .getSoundList());

            // The seek uses the render time in whole milliseconds, e.g. 3.2 s seeks to 3200, and
            // passes whether the preview is playing.
            activity.audioClipService.seekAudio(
                (int) (activity.previewView.getRenderTime() * 1000),
                activity.previewView.isPlaying());

            activity.audioClipService.startPlay();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        activity.audioClipService = null;
    }
}
