package hl.productor.fxlib.sticker;

/** Item 18: not in the filter list and no name to go by in the code, drawn as the plain clip. */
public class FxItem18Effect extends FilterEffect {
    public FxItem18Effect() {
        super("");
    }
}
