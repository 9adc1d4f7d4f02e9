/*
 * Receives the bound audio-track service for the sticker screen. On connect, it sets the volume
 * from the project's f_music for both channels, gives the service the sound list, seeks it to
 * glView's time and starts it. On disconnect, it clears the reference.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.AudioClipBinder;

/**
 * 音轨服务连接
 * 
 */
class StickerServiceConnection implements ServiceConnection {
    final ConfigStickerActivity activity;

    StickerServiceConnection(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    // 绑定后取得服务
    @Override
    public void onServiceConnected(ComponentName cn, IBinder ibinder) {
        // The binder is cast to AudioClipBinder, so this connection only fits a service that
        // returns that binder type.
        activity.audioService = ((AudioClipBinder) ibinder).getService();
        if (activity.audioService != null) {
            activity.audioService.setVolume(activity.mediaDatabase.f_music,
                    activity.mediaDatabase.f_music);
            // The sounds are handed over before the seek to glView's render time in milliseconds,
            // along with glView's playing flag, and before startPlay. Audio therefore starts at
            // the video's current position.
            activity.audioService.setSounds(activity.mediaDatabase.getSoundList());
            // seek时间
            activity.audioService.seekAudio((int)(activity.glView.getRenderTime() *1000),activity.glView.isPlaying() );
            activity.audioService.startPlay();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName cn) {
        // Clearing the field lets the activity's null checks skip audio calls while no service is
        // bound.
        activity.audioService = null;
    }
}
