package org.melvetor.danmaku.player;

import android.view.SurfaceHolder;

import com.obsavel.videoeditor.activity.Tools;

/** The player API shared by the default (android.media) player and the VLC players. */
public abstract class AbsMediaPlayer {
    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(AbsMediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(AbsMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(AbsMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(AbsMediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(AbsMediaPlayer mp);
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(AbsMediaPlayer mp, int position, int duration);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChangedListener(AbsMediaPlayer mp, int width, int height);
    }

    /** The default player when useDefault, else the VLC player for this CPU (v6 on ARMv6). */
    public static AbsMediaPlayer getMediaPlayer(boolean useDefault) {
        if (useDefault) {
            return DefMediaPlayer.getInstance();
        }
        return Tools.getCpuArchVersion() == 6 ? new VlcMediaPlayerv6() : new VlcMediaPlayer();
    }

    public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    public abstract void setOnCompletionListener(OnCompletionListener listener);

    public abstract void setOnErrorListener(OnErrorListener listener);

    public abstract void setOnInfoListener(OnInfoListener listener);

    public abstract void setOnPreparedListener(OnPreparedListener listener);

    public abstract void setOnProgressUpdateListener(OnProgressUpdateListener listener);

    public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    public abstract void reset();

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setDataSource(String path);

    public abstract void prepareAsync();

    public abstract void prepare();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void seekTo(int msec);

    public abstract void release();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract boolean isPlaying();

    public abstract boolean isLooping();

    public abstract void setLooping(boolean looping);

    /** How frames are grabbed for display (a VLC option). */
    public abstract void setFrameGrabMode(int mode);

    /** Stops or resumes the progress reports. */
    public abstract void setTimerStop(boolean stop);
}
