package hl.productor.fxlib;

/**
 * Size of the current GL surface.
 */
public class ScreenSize {
    public static int width;
    public static int height;
}
