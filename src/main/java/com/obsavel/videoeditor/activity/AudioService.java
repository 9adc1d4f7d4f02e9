package com.obsavel.videoeditor.activity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.util.Timer;

/**
 * Plays one sound between startTime and endTime (ms), looping when isLoop; AudioLoopTimerTask
 * checks the position every 250 ms.
 */
public class AudioService extends Service {
    MediaPlayer player;
    int startTime;
    int endTime;
    boolean isLoop;
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        timer = new Timer(true);
        timer.schedule(new AudioLoopTimerTask(this), 0, 250);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        player.release();
        player = null;
        super.onDestroy();
    }
}
