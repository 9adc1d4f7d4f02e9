package hl.productor.fxlib.sticker;

/** Item 1: a 3×3 box blur with a two-texel step. */
public class BlurEffect extends FilterEffect {
    public BlurEffect() {
        super(kernel("vec4 s=vec4(0.0);\nfor(int i=-1;i<=1;i++)for(int j=-1;j<=1;j++)s+=n(2.0*float(i),2.0*float(j));\ngl_FragColor=s/9.0;"));
    }
}
