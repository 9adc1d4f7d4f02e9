package hl.productor.fxlib.sticker;

/** Transition 2014 (clock): B is uncovered by a hand sweeping clockwise from twelve. */
public class MaskEffect extends FilterEffect {
    public MaskEffect() {
        super(blend("fract(atan(uv.x-0.5,uv.y-0.5)/6.2832+0.5)<p"));
    }
}
