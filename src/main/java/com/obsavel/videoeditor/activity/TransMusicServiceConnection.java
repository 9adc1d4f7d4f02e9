/*
 * Connects the activity to the music clip service. On connect it stores the service, sets both
 * volume arguments from the project's f_music, loads the sound list and starts playback. On
 * disconnect it clears the reference.
 */
package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsavel.videoeditor.service.AudioClipBinder;

class TransMusicServiceConnection implements ServiceConnection {
  final ConfigTransActivity activity;

  TransMusicServiceConnection(ConfigTransActivity configtransactivity) {
    activity = configtransactivity;
  }

  public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
    // The cast requires the bound service to return an AudioClipBinder; any other binder type
    // throws ClassCastException.
    activity.audioClipService = ((AudioClipBinder)ibinder).getService();
    if (activity.audioClipService != null) {
      activity.audioClipService.setVolume(activity.mediaDatabase.f_music, activity.mediaDatabase.f_music);
      activity.audioClipService.setSounds(activity.mediaDatabase.getSoundList());
      activity.audioClipService.startPlay();
    }
  }

  public void onServiceDisconnected(ComponentName componentname) {
    activity.audioClipService = null;
  }
}
