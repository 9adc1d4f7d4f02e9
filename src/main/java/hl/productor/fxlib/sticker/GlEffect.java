package hl.productor.fxlib.sticker;

/** Transition 2015 (iris): B shows through a circle growing from the centre. */
public class GlEffect extends FilterEffect {
    public GlEffect() {
        super(blend("distance(uv,vec2(0.5))<p*0.7072"));
    }
}
