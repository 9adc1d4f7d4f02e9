package hl.productor.fxlib.sticker;

/** Item 19: not in the filter list and no name to go by in the code, drawn as the plain clip. */
public class FxItem19Effect extends FilterEffect {
    public FxItem19Effect() {
        super("");
    }
}
