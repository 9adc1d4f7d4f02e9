package hl.productor.fxlib;

import java.nio.ByteBuffer;

/** The native (ffmpeg) decoder that feeds video frames to the export, as RGB565. */
public class VideoProvider {
    static {
        System.loadLibrary("ffmpeg");
    }

    public static native void loadFromFile(String path);

    public static native void AbortEncoding();

    public static native float getFPS();

    public native void SetStartTime(float seconds);

    public native void SetEndTime(float seconds);

    public native int getWidth();

    public native int getHeight();

    public native int getVideoRotation();

    /** {1, time ms} when a frame was decoded into rgb565, any other first value at the end. */
    public native int[] nextFrame(ByteBuffer rgb565);
}
