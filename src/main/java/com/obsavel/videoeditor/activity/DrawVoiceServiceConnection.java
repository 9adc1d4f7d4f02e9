/*
 * Links the drawing configuration screen to the voice clip service. On connect it stores the
 * service on the activity, sets both volume arguments from the media database, loads the voice
 * list, seeks to the renderer's current time and starts playback. On disconnect it clears the
 * stored reference.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.VoiceClipBinder;

class DrawVoiceServiceConnection implements ServiceConnection {
    final ConfigDrawActivity activity;

    DrawVoiceServiceConnection(ConfigDrawActivity paramConfigDrawActivity) {
        activity = paramConfigDrawActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.voiceService = ((VoiceClipBinder) service).getService();
        // Setup is skipped when the binder yields no service.
        if (this.activity.voiceService != null) {
            this.activity.voiceService.setVolume(
                    activity.mediaDatabase.f_music,
                    activity.mediaDatabase.f_music);
            this.activity.voiceService.setSounds(activity.mediaDatabase.getVoiceList());
            // The render time is multiplied by 1000 and truncated, so 2.5 becomes 2500. Whether
            // the renderer is playing is passed with it.
            this.activity.voiceService.seekAudio(
                    (int) (activity.renderer.getRenderTime() * 1000.0F),
                    activity.renderer.isPlaying());
            this.activity.voiceService.startPlay();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.voiceService = null;
    }
}
