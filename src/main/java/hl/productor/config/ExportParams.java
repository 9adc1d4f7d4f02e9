package hl.productor.config;

/**
 * State of the running export: whether one runs, its speed relative to real time, the time it
 * took in ms and the output size.
 */
public class ExportParams {
    public static boolean exporting;
    public static float exportRate;
    public static long exportPassTime;
    public static int outputWidth;
    public static int outputHeight;
}
