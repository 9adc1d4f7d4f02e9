package hl.productor.fxlib;

/** The native (ffmpeg) encoder the export writes rendered frames to. */
public class VideoEncoder {
    static {
        System.loadLibrary("ffmpeg");
    }

    public static native void newEncFile(String path);

    public static native void setWidth(int width);

    public static native void setHeight(int height);

    public static native void setFPS(float fps);

    public static native void SetAdvancedEncoding();

    public static native void SetNormalEncoding();

    public static native void prepareEncode();

    public static native boolean encodeFramefromRgb565(java.nio.ByteBuffer pixels);

    public static native boolean encodeFramefromRgb32(java.nio.ByteBuffer pixels);

    public static native void endEncode();

    public static native void AbortEncode();
}
