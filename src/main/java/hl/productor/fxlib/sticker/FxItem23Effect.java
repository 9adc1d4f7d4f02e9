package hl.productor.fxlib.sticker;

/** Item 23: pink. */
public class FxItem23Effect extends FilterEffect {
    public FxItem23Effect() {
        super(color("r=mix(r,vec3(1.0,0.75,0.8)*dot(r,vec3(0.299,0.587,0.114))*1.2,0.4);"));
    }
}
