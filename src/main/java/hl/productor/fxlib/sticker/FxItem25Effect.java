package hl.productor.fxlib.sticker;

/** Item 25: old photo, faded sepia. */
public class FxItem25Effect extends FilterEffect {
    public FxItem25Effect() {
        super(color("r=vec3(dot(r,vec3(0.393,0.769,0.189)),dot(r,vec3(0.349,0.686,0.168)),dot(r,vec3(0.272,0.534,0.131)));r=r*0.85+0.08;"));
    }
}
