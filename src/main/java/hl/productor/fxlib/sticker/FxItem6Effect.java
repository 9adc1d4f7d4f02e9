package hl.productor.fxlib.sticker;

/** Item 6: sepia. */
public class FxItem6Effect extends FilterEffect {
    public FxItem6Effect() {
        super(color("r=vec3(dot(r,vec3(0.393,0.769,0.189)),dot(r,vec3(0.349,0.686,0.168)),dot(r,vec3(0.272,0.534,0.131)));"));
    }
}
