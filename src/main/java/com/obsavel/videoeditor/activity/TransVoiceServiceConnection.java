/*
 * Connects the activity to the voice clip service. On connect it stores the service, sets both
 * volume arguments from the project's f_music, loads the voice list and starts playback. On
 * disconnect it clears the reference.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.VoiceClipBinder;

class TransVoiceServiceConnection implements ServiceConnection {
  final ConfigTransActivity activity;

  TransVoiceServiceConnection(ConfigTransActivity configtransactivity) {
    activity = configtransactivity;
  }

  public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
    // The cast requires the bound service to return a VoiceClipBinder; any other binder type
    // throws ClassCastException.
    activity.voiceClipService = ((VoiceClipBinder)ibinder).getService();
    if (activity.voiceClipService != null) {
      activity.voiceClipService.setVolume(activity.mediaDatabase.f_music, activity.mediaDatabase.f_music);
      activity.voiceClipService.setSounds(activity.mediaDatabase.getVoiceList());
      activity.voiceClipService.startPlay();
    }
  }

  public void onServiceDisconnected(ComponentName componentname) {
    activity.voiceClipService = null;
  }
}
