package hl.productor.fxlib.sticker;

/** Item 27: not in the filter list and no name to go by in the code, drawn as the plain clip. */
public class FxItem27Effect extends FilterEffect {
    public FxItem27Effect() {
        super("");
    }
}
