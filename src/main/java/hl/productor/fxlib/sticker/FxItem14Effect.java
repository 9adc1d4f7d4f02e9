package hl.productor.fxlib.sticker;

/** Item 14: monochrome. */
public class FxItem14Effect extends FilterEffect {
    public FxItem14Effect() {
        super(color("r=vec3(dot(r,vec3(0.299,0.587,0.114)));"));
    }
}
