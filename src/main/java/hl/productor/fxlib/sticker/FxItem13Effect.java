package hl.productor.fxlib.sticker;

/** Item 13: not in the filter list and no name to go by in the code, drawn as the plain clip. */
public class FxItem13Effect extends FilterEffect {
    public FxItem13Effect() {
        super("");
    }
}
