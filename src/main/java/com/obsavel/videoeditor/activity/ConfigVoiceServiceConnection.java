/*
 * Binds the voice-clip service to ConfigVoiceActivity. On connect it stores the service, gives it
 * the database's voice list and starts playback. On disconnect it drops the reference, so later
 * code finds voiceService null.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.VoiceClipBinder;
import com.obsavel.videoeditor.tool.EdLog;

class ConfigVoiceServiceConnection implements ServiceConnection {
    final ConfigVoiceActivity activity;

    ConfigVoiceServiceConnection(ConfigVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        EdLog.logInfo(
                "ConfigVoiceActivity", "onServiceConnected=============绑定成功============"
        );
        // The binder is cast to VoiceClipBinder, so binding this connection to a service with any
        // other binder type throws ClassCastException here.
        activity.voiceService = ((VoiceClipBinder) service)
                .getService();
        if (activity.voiceService != null) {
            activity.voiceService.setSounds(activity.mediaDatabase.getVoiceList());
            EdLog.logInfo(
                    "ConfigVoiceActivity", "onServiceConnected====>"
                            + activity.timelineView.getMsecForTimeline()
            );
            activity.voiceService.startPlay();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Code that uses voiceService has to null-check it, because it is cleared here when the
        // service goes away.
        activity.voiceService = null;
        EdLog.logInfo(
                "ConfigVoiceActivity", "onServiceDisconnected=============断开绑定============"
        );
    }
}
