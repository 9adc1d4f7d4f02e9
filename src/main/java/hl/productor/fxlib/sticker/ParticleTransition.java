package hl.productor.fxlib.sticker;

/** Transition 2012 (dissolution): B appears pixel by pixel in a noise order. */
public class ParticleTransition extends FilterEffect {
    public ParticleTransition() {
        super(blend("fract(sin(dot(floor(uv*hl_target_size),vec2(12.9898,78.233)))*43758.5453)<p"));
    }
}
