/*
 * Receives the bound voice-over service for the sticker screen. On connect, it applies the
 * project's f_music volume to both channels, loads the voice list, seeks to glView's current time
 * and starts playback. On disconnect, it clears the reference.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.VoiceClipBinder;

/**
 * 配音服务连接
 * 
 */
class VoiceServiceConnection implements ServiceConnection {
    final ConfigStickerActivity activity;

    VoiceServiceConnection(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    // 绑定后取得服务
    public void onServiceConnected(ComponentName cn, IBinder ibinder) {
        // The binder must be a VoiceClipBinder, which keeps this connection separate from the
        // audio-track one even though both are set up in the same order.
        activity.voiceService = ((VoiceClipBinder) ibinder).getService();
        if (activity.voiceService != null) {
            activity.voiceService.setVolume(activity.mediaDatabase.f_music,
                    activity.mediaDatabase.f_music);
            // 首先取得音轨存贮文件
            activity.voiceService.setSounds(activity.mediaDatabase.getVoiceList());

            // The seek uses glView's render time in milliseconds, so the voice track starts at the
            // video's position. The playing flag is passed along with it.
            activity.voiceService.seekAudio((int)(activity.glView.getRenderTime() *1000), activity.glView.isPlaying());
            activity.voiceService.startPlay();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName cn) {
        // Clearing the field lets the activity's null checks skip voice calls while no service is
        // bound.
        activity.voiceService = null;
    }
}
