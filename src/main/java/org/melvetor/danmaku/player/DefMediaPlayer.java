package org.melvetor.danmaku.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The default player over android.media.MediaPlayer (one instance). Its listeners are forwarded,
 * and while it plays a timer reports the position every 250 ms. Getters answer -1 and actions do
 * nothing when the player is in a state that refuses them.
 */
public class DefMediaPlayer extends AbsMediaPlayer {
    private static DefMediaPlayer instance = null;

    final MediaPlayer player = new MediaPlayer();
    OnProgressUpdateListener progressListener;
    Timer timer;
    boolean timerStop = false;

    public static synchronized DefMediaPlayer getInstance() {
        if (instance == null) {
            instance = new DefMediaPlayer();
        }
        return instance;
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener(l == null ? null : (mp, p) -> l.onBufferingUpdate(this, p));
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener l) {
        player.setOnCompletionListener(l == null ? null : mp -> {
            cancelTimer();
            l.onCompletion(this);
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener l) {
        player.setOnErrorListener(l == null ? null : (mp, w, e) -> l.onError(this, w, e));
    }

    @Override
    public void setOnInfoListener(final OnInfoListener l) {
        player.setOnInfoListener(l == null ? null : (mp, w, e) -> l.onInfo(this, w, e));
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener l) {
        player.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
    }

    @Override
    public void setOnProgressUpdateListener(OnProgressUpdateListener l) {
        progressListener = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener(l == null ? null : (mp, w, h) -> l.onVideoSizeChangedListener(this, w, h));
    }

    @Override
    public void reset() {
        cancelTimer();
        try {
            player.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        try {
            player.setDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
        try {
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        cancelTimer();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                OnProgressUpdateListener l = progressListener;
                if (!timerStop && l != null && isPlaying()) {
                    l.onProgressUpdate(DefMediaPlayer.this, getCurrentPosition(), getDuration());
                }
            }
        }, 0, 250);
    }

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        cancelTimer();
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int msec) {
        try {
            player.seekTo(msec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        cancelTimer();
        player.release();
        synchronized (DefMediaPlayer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public int getVideoWidth() {
        try {
            return player.getVideoWidth();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getVideoHeight() {
        try {
            return player.getVideoHeight();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getDuration() {
        try {
            return player.getDuration();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setFrameGrabMode(int mode) {
    }

    @Override
    public void setTimerStop(boolean stop) {
        timerStop = stop;
    }

    void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
