package hl.productor.fxlib.sticker;

/** Transition 2001: a cross-fade from clip A to clip B. */
public class HeaderEffect extends FilterEffect {
    public HeaderEffect() {
        super("void main(){\nvec2 uv=hlf_texcoord;\nfloat p=clamp(time/duration,0.0,1.0);\ngl_FragColor=mix(texture2D(hl_images[0],uv),texture2D(hl_images[1],uv),p);\n}\n");
    }
}
