package hl.productor.fxlib;

import android.opengl.GLES20;
import android.os.SystemClock;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * The frame loop's clock and sequencer. In Preview mode time follows the wall clock while
 * playing; in Output mode it moves only by seekTo (the encoder steps it frame by frame).
 */
public class PlaybackController {
    RenderListener listener;
    RenderMode renderMode = RenderMode.Preview;
    TitleRenderer track;
    float time = 0;
    boolean playing = false;
    long lastTick = 0;
    int outputWidth = EngineState.width;
    int outputHeight = EngineState.height;
    boolean started = false;

    PlaybackController(TitleRenderer track) {
        this.track = track;
    }

    public void setRenderListener(RenderListener listener) {
        this.listener = listener;
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(RenderMode mode) {
        renderMode = mode;
    }

    public float getPlaybackTime() {
        return time;
    }

    public void seekTo(float seconds) {
        time = seconds;
    }

    public void start() {
        lastTick = SystemClock.uptimeMillis();
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        time = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Its callers read this as "the preview is running". */
    public boolean isAtEnd() {
        return playing;
    }

    public void setOutputSize(int w, int h) {
        outputWidth = w;
        outputHeight = h;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /** One frame: GL set-up of new sources, clock, preview callback, track render, encode callback. */
    void renderFrame(int viewWidth, int viewHeight) {
        try {
            ComponentRegistry.drain();
            if (!started) {
                started = true;
                try {
                    FxFrame.checkFormat();
                } catch (RuntimeException e) {
                    EdLog.logError("PlaybackController", "checkFormat: " + e);
                }
                if (listener != null) {
                    listener.onRenderStart();
                }
            }
            long now = SystemClock.uptimeMillis();
            if (playing && renderMode == RenderMode.Preview) {
                time += (now - lastTick) / 1000.0f;
            }
            lastTick = now;
            if (listener != null) {
                listener.onPreviewFrame(time);
            }
            int w = renderMode == RenderMode.Output ? outputWidth : viewWidth;
            int h = renderMode == RenderMode.Output ? outputHeight : viewHeight;
            ScreenSize.width = w;
            ScreenSize.height = h;
            Viewport.aspect = h > 0 ? (float) w / h : 1.0f;
            GLES20.glViewport(0, 0, w, h);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            track.render(time);
            if (listener != null) {
                listener.onEncodeFrame(time);
            }
        } catch (RuntimeException e) {
            EdLog.logError("PlaybackController", "frame failed: " + e);
        }
    }
}
