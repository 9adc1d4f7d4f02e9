package hl.productor.fxlib.sticker;

/** Item 11: recho, raised contrast. */
public class FxItem11Effect extends FilterEffect {
    public FxItem11Effect() {
        super(color("r=(r-0.5)*1.3+0.5;"));
    }
}
