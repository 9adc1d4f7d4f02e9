package hl.productor.fxlib.sticker;

/** Item 3: the left half mirrored onto the right. */
public class MirrorEffect extends FilterEffect {
    public MirrorEffect() {
        super("void main(){\nvec2 uv=hlf_texcoord;\nuv.x=0.5-abs(uv.x-0.5);\ngl_FragColor=texture2D(hl_images[0],uv);\n}\n");
    }
}
