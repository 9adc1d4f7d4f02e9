package hl.productor.fxlib.sticker;

/** Item 9: sahara, faded and warm. */
public class FxItem9Effect extends FilterEffect {
    public FxItem9Effect() {
        super(color("r=mix(vec3(dot(r,vec3(0.299,0.587,0.114))),r,0.7)*vec3(1.1,1.0,0.8)+0.05;"));
    }
}
