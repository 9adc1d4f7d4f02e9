/*
 * Service connection for the text screen's voice track. Once bound, it stores the voice clip
 * service and sets both channels to the database's music volume. It then loads the voice list,
 * seeks to the preview's current time and starts playback. Disconnecting clears the stored
 * service.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.VoiceClipBinder;

/**
 * 绑定音乐同步
 */
class TextVoiceConnection implements ServiceConnection {
    private final ConfigTextActivity activity;

    TextVoiceConnection(ConfigTextActivity activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.voiceClipService = ((VoiceClipBinder) service).getService();
        if (activity.voiceClipService != null) {
            activity.voiceClipService.setVolume(
                activity.mediaDatabase.f_music, activity.mediaDatabase.f_music);
            activity.voiceClipService.setSounds(
                activity.mediaDatabase.getVoiceList());
            // The seek uses the render time in whole milliseconds, e.g. 3.2 s seeks to 3200, and
            // passes whether the preview is playing.
            activity.voiceClipService.seekAudio((int) (activity.previewView.getRenderTime() * 1000),
                activity.previewView.isPlaying());

            activity.voiceClipService.startPlay();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        activity.voiceClipService = null;
    }
}
