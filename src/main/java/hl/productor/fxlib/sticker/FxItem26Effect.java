package hl.productor.fxlib.sticker;

/** Item 26: emboss. */
public class FxItem26Effect extends FilterEffect {
    public FxItem26Effect() {
        super(kernel("vec3 w=vec3(0.299,0.587,0.114);\nfloat g=0.5+2.0*dot(n(-1.0,-1.0).rgb-n(1.0,1.0).rgb,w);\ngl_FragColor=vec4(g,g,g,n(0.0,0.0).a);"));
    }
}
