package hl.productor.fxlib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The preview surface: owns the track, the controller and the frame loop. Frames are drawn on the
 * GL thread once a surface exists; while there is none (hidden view, or no window at all), a
 * main-looper tick drives the same loop so playback and export still advance (25 fps in preview,
 * back to back in output).
 */
public abstract class GLViewBase extends GLSurfaceView implements GLSurfaceView.Renderer {
    final TitleRenderer track = new TitleRenderer();
    final PlaybackController controller = new PlaybackController(track);
    final Handler ticker = new Handler(Looper.getMainLooper());
    volatile boolean hasSurface = false;
    boolean running = true;
    int surfaceWidth = 0;
    int surfaceHeight = 0;

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (!hasSurface) {
                controller.renderFrame(Math.max(getWidth(), 1), Math.max(getHeight(), 1));
            }
            ticker.postDelayed(this, controller.getRenderMode() == RenderMode.Output ? 1 : 40);
        }
    };

    public GLViewBase(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        ticker.post(tick);
    }

    public PlaybackController getRender() {
        return controller;
    }

    public TitleRenderer getVideoTrack() {
        return track;
    }

    /** Stops the clock and the frame loop; the view is not used afterwards. */
    public void release() {
        controller.stop();
        running = false;
        ticker.removeCallbacks(tick);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        hasSurface = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        super.surfaceDestroyed(holder);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (running) {
            controller.renderFrame(surfaceWidth, surfaceHeight);
        }
    }
}
