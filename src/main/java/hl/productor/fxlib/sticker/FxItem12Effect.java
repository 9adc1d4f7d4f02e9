package hl.productor.fxlib.sticker;

/** Item 12: not in the filter list and no name to go by in the code, drawn as the plain clip. */
public class FxItem12Effect extends FilterEffect {
    public FxItem12Effect() {
        super("");
    }
}
