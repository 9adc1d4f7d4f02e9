package hl.productor.fxlib.sticker;

/** Item 7: sketch, dark strokes where the brightness changes. */
public class FxItem7Effect extends FilterEffect {
    public FxItem7Effect() {
        super(kernel("vec3 w=vec3(0.299,0.587,0.114);\nfloat gx=dot(n(1.0,0.0).rgb-n(-1.0,0.0).rgb,w);\nfloat gy=dot(n(0.0,1.0).rgb-n(0.0,-1.0).rgb,w);\nfloat g=1.0-clamp(4.0*length(vec2(gx,gy)),0.0,1.0);\ngl_FragColor=vec4(g,g,g,n(0.0,0.0).a);"));
    }
}
