package hl.productor.fxlib.sticker;

/** Item 2: no name to go by in the code, drawn as the plain clip. */
public class FxItem2Effect extends FilterEffect {
    public FxItem2Effect() {
        super("");
    }
}
