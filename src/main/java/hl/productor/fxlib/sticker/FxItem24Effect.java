package hl.productor.fxlib.sticker;

/** Item 24: japanstyle, bright and soft with a cool cast. */
public class FxItem24Effect extends FilterEffect {
    public FxItem24Effect() {
        super(color("r=r*0.85+vec3(0.12,0.15,0.17);"));
    }
}
