package hl.productor.fxlib;

/**
 * Width to height ratio of the current viewport.
 */
public class Viewport {
    public static float aspect = 1.0f;
}
