package org.melvetor.danmaku.player;

/** The native (ffmpeg) audio split/merge and audio-video mux of the export. */
public class VideoMuxer {
    static {
        System.loadLibrary("ffmpeg");
    }

    public static native void nativeSetAudioProcessFactor(int factor);

    public static native void nativeAVSplit(DemuxedAVInfo info);

    public static native boolean nativeAudioMerge(MergeAudioInfo info);

    public static native String nativeSetAudioMergePath();

    public static native void nativeAudioVideoMux(AudioVideoMuxInfo info);

    public static native int nativeGetTranscodingRunningInfo();

    public static native void nativeAbortTranscodingRunningInfo();
}
