package hl.productor.fxlib.sticker;

/** Item 15: lookup, an S-shaped tone curve on each channel. */
public class FxItem15Effect extends FilterEffect {
    public FxItem15Effect() {
        super(color("r=r*r*(3.0-2.0*r);"));
    }
}
