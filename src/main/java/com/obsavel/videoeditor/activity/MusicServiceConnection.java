/*
 * Handles binding to the audio clip service. On connect it takes the service from the
 * AudioClipBinder, hands it the media database's sound list and starts playback. On disconnect it
 * clears the activity's reference, so later code finds null.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.AudioClipBinder;
import com.obsavel.videoeditor.tool.EdLog;

class MusicServiceConnection implements ServiceConnection {
    final ConfigMusicActivity activity;

    MusicServiceConnection(ConfigMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        EdLog.logInfo("ConfigMusicActivity", "onServiceConnected =============绑定成功============");
        // The cast requires the bound service to return an AudioClipBinder; a null service skips
        // setup and playback.
        activity.audioService = ((AudioClipBinder) binder).getService();
        
        if (activity.audioService != null) {
            activity.audioService.setSounds(activity.mediaDatabase.getSoundList());
            EdLog.logInfo("ConfigMusicActivity", "onServiceConnected====>" + activity.timelineView.getMsecForTimeline());
            activity.audioService.startPlay();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.audioService = null;
        EdLog.logInfo("ConfigMusicActivity", "onServiceDisconnected=============断开绑定============");
    }
}
