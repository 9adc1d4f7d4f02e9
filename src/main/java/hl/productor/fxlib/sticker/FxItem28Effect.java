package hl.productor.fxlib.sticker;

/** Item 28: hdr, lifted shadows and stronger saturation. */
public class FxItem28Effect extends FilterEffect {
    public FxItem28Effect() {
        super(color("r=pow(r,vec3(0.8));r=mix(vec3(dot(r,vec3(0.299,0.587,0.114))),r,1.3);"));
    }
}
