package hl.productor.fxlib.sticker;

/** Item 29: not in the filter list and no name to go by in the code, drawn as the plain clip. */
public class FxItem29Effect extends FilterEffect {
    public FxItem29Effect() {
        super("");
    }
}
