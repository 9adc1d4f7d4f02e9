package hl.productor.fxlib.sticker;

/** A filter or transition whose fragment body comes from a raw resource (see EffectLoader). */
public class RawEffect extends FilterEffect {
    public RawEffect(String fragmentBody) {
        super(fragmentBody);
    }
}
