package hl.productor.fxlib.sticker;

/** Transitions 2003/2013 (shutters): B opens in ten horizontal slats. */
public class OverlayEffect extends FilterEffect {
    public OverlayEffect() {
        super(blend("fract(uv.y*10.0)<p"));
    }
}
