package hl.productor.fxlib;

/**
 * A 2D point.
 */
public class Point2F {
    public float x;
    public float y;

    public Point2F(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
