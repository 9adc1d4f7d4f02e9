package hl.productor.fxlib.sticker;

/** Item 0: the clip as it is. */
public class BasicEffect extends FilterEffect {
    public BasicEffect() {
        super("");
    }
}
