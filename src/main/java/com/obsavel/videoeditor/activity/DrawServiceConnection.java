/*
 * Binds the audio-clip service for ConfigDrawActivity. It sets volume and the sound list from the
 * media database, syncs audio to the renderer's position and play state, then starts playback.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.AudioClipBinder;

class DrawServiceConnection implements ServiceConnection {
    final ConfigDrawActivity activity;

    DrawServiceConnection(ConfigDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.audioService = ((AudioClipBinder) service)
                .getService();
        if (activity.audioService != null) {
            activity.audioService.setVolume(activity.mediaDatabase.f_music, activity.mediaDatabase.f_music);
            activity.audioService.setSounds(activity.mediaDatabase.getSoundList());
            // Render time is in seconds and is scaled to milliseconds, so 2.5 s becomes 2500,
            // truncated by the int cast.
            activity.audioService.seekAudio((int) (activity.renderer.getRenderTime() * 1000), activity.renderer.isPlaying());
            activity.audioService.startPlay();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so that later code sees the service as gone.
        activity.audioService = null;
    }
}
