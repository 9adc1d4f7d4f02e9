package hl.productor.fxlib.sticker;

/** Item 8: georgia, a warm tone. */
public class FxItem8Effect extends FilterEffect {
    public FxItem8Effect() {
        super(color("r=r*vec3(1.1,1.0,0.85)+vec3(0.05,0.02,0.0);"));
    }
}
